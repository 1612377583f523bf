/*
 * Serializable holder filled only through setters; nothing is parsed or checked here, so every
 * field, including selection and ifend, stays raw text and the list stays null until set.
 */
package com.zaltavio.hebeizy.deamon;

import java.io.Serializable;
import java.util.List;

/**
 * A group of the next branches an OA work item can take (the getNextBranches answer): its name, how
 * many may be chosen (selection) and the branches.
 */
public class Branches implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * Kept as text, not a number.
	 */
	private String selection;
	/**
	 * Null until setBrancheList is called; no empty default.
	 */
	private List<Branche> brancheList;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getSelection() { return selection; }
	public void setSelection(String selection) { this.selection = selection; }
	public List<Branche> getBrancheList() { return brancheList; }
	public void setBrancheList(List<Branche> brancheList) { this.brancheList = brancheList; }

	/** One branch: its node id, name, and whether it ends the flow ("true"). */
	public static class Branche implements Serializable {
		private static final long serialVersionUID = 1L;

		private String id;
		private String name;
		/**
		 * Raw text; this class never compares or parses it.
		 */
		private String ifend;

		public String getId() { return id; }
		public void setId(String id) { this.id = id; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public String getIfend() { return ifend; }
		public void setIfend(String ifend) { this.ifend = ifend; }
	}
}
