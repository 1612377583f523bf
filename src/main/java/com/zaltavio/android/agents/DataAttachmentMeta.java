/*
 * Immutable value that names one attachment of a local data record by its owning LocalDataMeta,
 * the record's identity string and the attachment name. The package-private constructor rejects an
 * identity or attachment without text, while metaData may be null. equals and hashCode compare all
 * three fields, so instances can act as keys in sets and maps.
 */
package com.zaltavio.android.agents;

import com.zaltavio.android.utils.Assert;

/**
 * 本地数据的附件信息类型
 */
public class DataAttachmentMeta {
	public static final int ReadBufferSize = 1024;
	
	private final LocalDataMeta metaData;
	private final String dataIdentity;
	private final String attachment;
	
	DataAttachmentMeta(LocalDataMeta metaData, String dataIdentity, String attachment) {
		this.metaData = metaData;
		// Both checks run before any field except metaData is assigned; metaData is never checked.
		Assert.hasText(dataIdentity);
		Assert.hasText(attachment);
		
		this.dataIdentity = dataIdentity;
		this.attachment = attachment;
	}

	/**
	 * @return the metaData
	 */
	public LocalDataMeta getMetaData() {
		return metaData;
	}

	/**
	 * @return the dataIdentity
	 */
	public String getDataIdentity() {
		return dataIdentity;
	}

	/**
	 * @return the attachment
	 */
	public String getAttachment() {
		return attachment;
	}

	@Override
	public int hashCode() {
		// Uses the usual multiplier-31 mix; null fields add 0, which matches equals treating two
		// nulls as equal.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((attachment == null) ? 0 : attachment.hashCode());
		result = prime * result
				+ ((dataIdentity == null) ? 0 : dataIdentity.hashCode());
		result = prime * result + ((metaData != null) ? metaData.hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so a subclass instance never equals a base-class
		// instance.
		if (getClass() != obj.getClass())
			return false;
		DataAttachmentMeta other = (DataAttachmentMeta) obj;
		if (attachment == null) {
			if (other.attachment != null)
				return false;
		} else if (!attachment.equals(other.attachment))
			return false;
		if (dataIdentity == null) {
			if (other.dataIdentity != null)
				return false;
		} else if (!dataIdentity.equals(other.dataIdentity))
			return false;
		if (metaData == null) {
			if (other.metaData != null)
				return false;
		} else if (!metaData.equals(other.metaData))
			return false;
		return true;
	}
}
