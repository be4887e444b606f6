/*
 * Pairs a WebDAV path identifier with a theme or skin unique name so the provider can match themes
 * and skins. The two fields are fixed at construction. Equality compares whichever fields are
 * present on both sides.
 */
package com.ibm.mm.server.webdav.theme;

import com.ibm.mashups.ObjectID;

class WebDAVThemeSkinObjectID implements ObjectID {
	private String uniqueName;
	private String identifier;

	/**
	 * Constructor
	 * 
	 * @param id
	 */
	public WebDAVThemeSkinObjectID(String id) {
		this(id, null);
	}

	/**
	 * Constructor
	 * 
	 * @param id
	 *            is the identifier
	 * @param uName
	 *            is the theme or skin unique name
	 */
	public WebDAVThemeSkinObjectID(String id, String uName) {
		identifier = id;
		uniqueName = uName;
	}

	// inherited javadoc from com.ibm.mashups.ObjectID
	public String getIdentifier() {
		return identifier;
	}
	
	// inherited javadoc from com.ibm.mashups.ObjectID
	public String getUniqueName() {
		return uniqueName;
	}

	/**
	 * Compares both fields when both IDs have both. Compares unique names alone when both have
	 * names but either identifier is null. Compares identifiers alone when either unique name is
	 * null, so ("/t/a", null) equals ("/t/a", "a"). A non-ObjectID argument falls back to
	 * identity.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean retval = false;

		if (obj == null)
			retval = false;
		else if (obj instanceof ObjectID) {
			ObjectID oid = (ObjectID) obj;
			if (getUniqueName() != null && oid.getUniqueName() != null) {
				if (getIdentifier() != null && oid.getIdentifier() != null) {
					if (getUniqueName().equals(oid.getUniqueName()) && getIdentifier().equals(oid.getIdentifier()))
						return true;
					else
						return false;
				} else
					return getUniqueName().equals(oid.getUniqueName());
			} else
				return getIdentifier().equals(oid.getIdentifier());
		} else
			return super.equals(obj);
		return retval;
	}

	/**
	 * Hashes the identifier alone.
	 */
	@Override
	public int hashCode() {
		return identifier.hashCode();
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer(60);
		sb.append("[WebDAVThemeSkinObjectID ");
		sb.append("'").append(identifier).append("', '").append(uniqueName).append("']");
		return sb.toString();
	}
}
