/*
 * Holds the identity and display data of one attachment of a paper. Equality and hashing use only
 * paperId and contentId, so a key built with the two-argument constructor matches an entry stored
 * with name and url filled in.
 */
package com.zaltavio.hebeizy.newCms.datasService;

public class DataAttachmentMeta {
	public String ownerApp;
	public String paperId;
	public String contentId;
	public String url;
	public String name;

	/**
	 * Builds a lookup key only; ownerApp, url and name stay null.
	 */
	public DataAttachmentMeta(String id, String contentId) {
		this.paperId = id;
		this.contentId = contentId;
	}

	public DataAttachmentMeta(String id, String contentId, String name, String url) {
		this.paperId = id;
		this.contentId = contentId;
		this.url = url;
		this.name = name;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// When both ids are null the hash is 31 * 1 + 0 = 31, then 31 * 31 + 0 = 961.
		result = prime * result + ((paperId == null) ? 0 : paperId.hashCode());
		result = prime * result + ((contentId == null) ? 0 : contentId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DataAttachmentMeta other = (DataAttachmentMeta) obj;
		if (paperId == null) {
			if (other.paperId != null)
				return false;
		} else if (!paperId.equals(other.paperId))
			return false;
		if (contentId == null) {
			if (other.contentId != null)
				return false;
		} else if (!contentId.equals(other.contentId))
			return false;
		return true;
	}
}
