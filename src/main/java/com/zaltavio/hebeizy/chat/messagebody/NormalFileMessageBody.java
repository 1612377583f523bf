/*
 * Holds the parsed body of a file message: the file name, its size and the server's file id. All
 * three are kept as strings, exactly as given, with no conversion or checking.
 */
package com.zaltavio.hebeizy.chat.messagebody;

/**
 * 文件消息的内容：&lt;body&gt;&lt;NAME/&gt;&lt;SIZE/&gt;&lt;ID/&gt;&lt;/body&gt;，ID 为上传后服务器的文件号
 */
public class NormalFileMessageBody {
	private String name;
	private String size;
	private String id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
