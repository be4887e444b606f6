/*
 * Command-line program that registers a DirectoryFileStore over the directory in the first
 * argument with the Activator, builds a WebDAVThemeProvider and prints what the provider serves.
 * With only the directory, it lists every theme with its titles, default locale, developer mode,
 * default skin and each of its skins. With a theme path, it reports whether that theme exists and,
 * if a skin unique name is also given, looks that skin up. The print helper writes the ID, title
 * and context root lines that themes and skins share, and the nested ID class builds the IDs the
 * lookups take.
 */
import com.ibm.mashups.ObjectID;
import com.ibm.mm.framework.persistence.Activator;
import com.ibm.mm.framework.persistence.filestore.DirectoryFileStore;
import com.ibm.mm.framework.persistence.theme.Skin;
import com.ibm.mm.framework.persistence.theme.Theme;
import com.ibm.mm.framework.persistence.theme.ThemeSkinObject;
import com.ibm.mm.server.webdav.theme.WebDAVThemeProvider;

import java.io.File;
import java.util.Locale;

/**
 * Plays the host platform: registers a file store over a directory, loads the provider and prints
 * what it serves.
 */
public class ThemeProviderExample {

	/**
	 * Runs the example.
	 * 
	 * @param args
	 *            the file store's root directory; optionally a theme's store path and a skin's
	 *            unique name
	 */
	public static void main(String[] args) {
		if (args.length == 0) {
			System.err.println("usage: ThemeProviderExample <filestore-dir> [<theme-path> [<skin-unique-name>]]");
			System.exit(1);
		}
		// Uses the model id that the tests also register and unregister; the provider's file store
		// lookups find their store under it.
		Activator.setPersistenceHandlerProvider("com.ibm.mm.framework.model.filestore", new DirectoryFileStore(new File(args[0])));
		WebDAVThemeProvider provider = new WebDAVThemeProvider();

		if (args.length == 1) {
			for (Theme theme : provider.getAllThemes()) {
				print("", "theme ", theme);
				System.out.println("  default locale: " + theme.getDefaultLocale());
				System.out.println("  developer mode: " + theme.isDeveloperMode());
				ObjectID defaultSkin = theme.getDefaultSkinObjectID();
				// A theme may name no default skin, so null is printed as is.
				System.out.println("  default skin: " + (defaultSkin == null ? null : defaultSkin.getUniqueName()));
				System.out.println("  skin count: " + provider.getSkinCount(theme.getObjectID()));
				for (Skin skin : provider.findSkinsForTheme(theme.getObjectID())) {
					print("  ", "skin ", skin);
					System.out.println("    preview: " + skin.getPreviewUrl());
				}
			}
			return;
		}
		// The theme ID carries only the store path, such as /public/themes/ocean, and no unique
		// name.
		ID themeID = new ID(args[1], null);
		System.out.println("hasTheme " + args[1] + ": " + provider.hasTheme(args[1]));
		if (args.length > 2) {
			// The skin ID carries only the unique name; a null result means the theme has no skin
			// of that name.
			Skin skin = provider.findSkinForTheme(themeID, new ID(null, args[2]));
			if (skin == null) {
				System.out.println("no skin " + args[2]);
			} else {
				print("", "skin ", skin);
				System.out.println("  preview: " + skin.getPreviewUrl());
			}
		}
	}

	private static void print(String indent, String kind, ThemeSkinObject object) {
		System.out.println(indent + kind + object.getObjectID().getIdentifier() + " (" + object.getObjectID().getUniqueName() + ")");
		for (Locale locale : object.getLocales())
			System.out.println(indent + "  title [" + locale + "]: " + object.getTitle(locale));
		System.out.println(indent + "  context root: " + object.getContextRoot());
	}

	/**
	 * The host's own object ID.
	 */
	private static class ID implements ObjectID {

		private final String identifier;

		private final String uniqueName;

		ID(String identifier, String uniqueName) {
			this.identifier = identifier;
			this.uniqueName = uniqueName;
		}

		public String getIdentifier() {
			return identifier;
		}

		public String getUniqueName() {
			return uniqueName;
		}
	}
}
