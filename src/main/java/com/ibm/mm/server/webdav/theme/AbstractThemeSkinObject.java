package com.ibm.mm.server.webdav.theme;

import com.ibm.mashups.ObjectID;
import com.ibm.mm.framework.persistence.exceptions.ConcurrentModificationException;
import com.ibm.mm.framework.persistence.exceptions.DataBackendException;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A theme or a skin.
 */
class AbstractThemeSkinObject {

    private static final String COPYRIGHT = "Licensed Materials - Property of Acme, " //$NON-NLS-1$
            + ", " //$NON-NLS-1$
            + "(C) 5724-U69 Copyright Acme Ltd. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd."; //$NON-NLS-1$


    /*
    * A mapping of {Locale, title}
    */
    private HashMap<Locale, String> titles = new HashMap<Locale, String>();

    /**
     * A mapping of {Locale, description}
     */
    private HashMap<Locale, String> descriptions = new HashMap<Locale, String>();

    /*
     * A mapping of {name, value}
     */
    private Map<String, String> metadata = new HashMap<String, String>();

    /**
     * Anchor of the resource.
     */
    private String contextRoot;

    /**
     * The ID of this object.
     */
    private ObjectID objectID;

    /**
     * The default locale for this object.
     */
    private Locale defaultLocale;

    /**
     * The root path of the resource I.e. Theme folder name.
     */
    private String resourceRoot;

    /**
     * Date created of this object
     */
    private Date dateCreated;

    /**
     * The lastModified date.
     */
    private Date dateLastModified;

    /**
     * Initializes the AbstractThemeSkinObject
     */
    public AbstractThemeSkinObject() {
        // Both fields start as the same Date instance. The setters store clones, so setting one
        // later leaves the other unchanged.
        this.dateCreated = this.dateLastModified = new Date();
    }

    /**
     * Adds a new locale for this object.
     *
     * @param locale
     *            The locale.
     * @param title
     *            The title of the object in the new locale.
     * @param description
     *            The description of the object in the new locale.
     */
    public void addLocale(Locale locale, String title, String description) {
        // Overwrites any existing title and description for the locale. Null values are stored as
        // given.
        this.titles.put(locale, title);
        this.descriptions.put(locale, description);
    }

    /**
     * Adds a new locale for this object.
     *
     * @param locale
     *            The new locale.
     */
    public void addLocale(Locale locale) {
        // Only missing entries are filled with empty strings, so an existing title or description
        // is kept while both maps gain the locale.
        if (!this.titles.containsKey(locale)) {
            this.titles.put(locale, ""); //$NON-NLS-1$
        }

        if (!this.descriptions.containsKey(locale)) {
            this.descriptions.put(locale, ""); //$NON-NLS-1$
        }
    }

    /**
     * Gets the description of the object in the specified locale and
     * <code>null</code> otherwise.
     *
     * @param locale
     *            The locale.
     * @return The description of the object in the specified locale and
     *         <code>null</code> otherwise.
     */
    public String getDescription(Locale locale) {
        // Returns null both for an unknown locale and for a locale whose description was stored as
        // null.
        return this.descriptions.get(locale);
    }

    /**
     * Gets all locales of the object.
     *
     * @return All locales of the object.
     */
    public Collection<Locale> getLocales() {
        // Locales come from the titles map only, so a locale given only through setDescription is
        // not listed. The set is a live view of that map: removing from it drops titles but leaves
        // descriptions.
        return this.titles.keySet();
    }

    /**
     * Gets the title of the object in the specified locale and <code>null</code>
     * otherwise.
     *
     * @param locale
     *            The locale.
     * @return The title of the object in the specified locale and
     *         <code>null</code> otherwise.
     */
    public String getTitle(Locale locale) {
        return this.titles.get(locale);
    }

    /**
     * Removes an existing locale for this object.
     *
     * @param locale
     *            The locale.
     */
    public void removeLocale(Locale locale) {
        // Removes from both maps so they keep the same locales.
        this.titles.remove(locale);
        this.descriptions.remove(locale);
    }

    /**
     * Removes all locales of the object.
     */
    public void removeLocales() {
        this.titles.clear();
        this.descriptions.clear();
    }

    /**
     * Sets the description of the object in the specified locale.
     *
     * @param locale
     *            The locale.
     * @param description
     *            The description for the specified locale.
     */
    public void setDescription(Locale locale, String description) {
        // Unlike setTitle, this does not call addLocale, so the locale gets no title entry and
        // getLocales does not report it.
        this.descriptions.put(locale, description);
    }

    /**
     * Sets the title of the object in the specified locale.
     *
     * @param locale
     *            The locale.
     * @param title
     *            The title for the specified locale.
     */
    public void setTitle(Locale locale, String title) {
        // addLocale runs first so the descriptions map also gets an empty entry for a new locale.
        // The empty title it adds is then overwritten.
        addLocale(locale);
        this.titles.put(locale, title);
    }

    /**
     * Gets a copy of all metadata of this object.
     * Metadata are key value pairs, both of type String.
     *
     * @return The metadata of this object.
     */
    public Map<String, String> getMetaData() {
        // Callers get a copy, so changes to the returned map never reach this object.
        return new HashMap<String, String>(this.metadata);
    }

    /**
     * Sets a metadata value of this object.
     *
     * @param name
     *            name of the data
     * @param value
     *            value of the data
     */
    public void setMetaData(String name, String value) {
        this.metadata.put(name, value);
    }

    /**
     * Removes a metadata from this object, specified by name.
     *
     * @param name
     *            name of the data to remove
     */
    public void removeMetaData(String name) {
        this.metadata.remove(name);
    }

    /**
     * Removes all metadata from this object.
     */
    public void removeAllMetaDatas() {
        // Replaces the map instead of clearing it. Copies returned earlier by getMetaData are
        // independent in either case.
        this.metadata = new HashMap<String, String>();
    }

    /**
     * Sets the relative root of the resource.
     *
     * @param root
     *            Relative root of the resource.
     */
    public void setContextRoot(String root) {
        this.contextRoot = root;
    }

    /**
     * Gets the relative root of the resource.
     *
     * @return Relative root of the resource.
     */
    public String getContextRoot() {
        return this.contextRoot;
    }

    /**
     * Sets the id of the this object.
     *
     * @param id
     *            The id of the retrieved object
     */
    public void setObjectID(ObjectID id) {
        this.objectID = id;
    }

    /**
     * Gets the id of the this object.
     *
     * @return The id of the retrieved object
     */
    public ObjectID getObjectID() {
        return this.objectID;
    }

    /**
     * Gets the default Locale.
     *
     * @return The default Locale.
     */
    public Locale getDefaultLocale() {
        // The fallback result is not stored. Titles are tried before descriptions, and with
        // several locales HashMap order decides which one is returned, not insertion order.
        if (this.defaultLocale == null) {
            // No default locale is set, so try to find a suitable locale from
            // the title or description.
            if (!titles.keySet().isEmpty())
                return titles.keySet().iterator().next();

            if (!descriptions.keySet().isEmpty())
                return descriptions.keySet().iterator().next();
        }

        // Null when no default is set and no locale has a title or description.
        return this.defaultLocale;
    }

    /**
     * Sets the default Locale.
     *
     * @param newDefaultLocale
     *            The default Locale.
     */
    public void setDefaultLocale(Locale newDefaultLocale) {
        this.defaultLocale = newDefaultLocale;
    }

    /**
     * Gets when the object was created.
     *
     * @return The date when the object was created.
     */
    public Date getCreated() {
        // Returns the stored instance itself, not a copy.
        return this.dateCreated;
    }

    /**
     * Sets when the object was created.
     *
     * @param date
     *            The new date when the object was created.
     */
    public void setCreated(Date date) {
        // Stores a clone so later changes to the caller's Date have no effect. A null date throws
        // NullPointerException.
        this.dateCreated = (Date) date.clone();
    }

    /**
     * Gets when the object was last modified.
     *
     * @return The date when the object was last modified.
     */
    public Date getLastModified() {
        // Returns the stored instance itself, not a copy.
        return this.dateLastModified;
    }

    /**
     * Sets when the object was last modified.
     *
     * @param date
     *            The new date when the object was last modified.
     */
    public void setLastModified(Date date) {
        this.dateLastModified = (Date) date.clone();
    }

    /**
     * Gets the user who initially created the theme or skin.
     *
     * @return Always <code>null</code>; the creator is not tracked.
     */
    public ObjectID getUser() {
    	return null;
    }

    /**
     * Ignored; the creator of the theme or skin is not tracked.
     *
     * @param newUser The user who initially created the theme or skin.
     */
    public void setUser(ObjectID newUser) {
    }

    /**
     * Whether this entity exists in the DB.
     *
     * @return always <code>false</code>
     */
    public boolean existsInDB() {
    	return false;
    }

    /**
     * Not supported.
     *
     * @throws DataBackendException
     * @throws ConcurrentModificationException
     */
    public void store() throws DataBackendException,
            ConcurrentModificationException {
        // TODO: implement
    	throw new UnsupportedOperationException();
    }

    /**
     * Not supported.
     *
     * @throws DataBackendException
     * @throws ConcurrentModificationException
     */
    public void delete() throws DataBackendException,
            ConcurrentModificationException {
        // TODO: implement
    	throw new UnsupportedOperationException();
    }

    /**
     * Sets the root path of the resource i.e. Theme folder name.
     *
     * @param root
     *            The root folder of the resource
     */
    public void setResourceRoot(String root) {
        this.resourceRoot = root;
    }

    /**
     * Gets the root path of the resource i.e. Theme folder name. A case use is Theme folder.
     *
     * @return The root folder of the resource
     */
    public String getResourceRoot() {
        return this.resourceRoot;
    }
}
