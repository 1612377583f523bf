/*
 * Serializable holder filled only through setters; no field is parsed or checked, so selection
 * stays text and participantList stays null until set.
 */
package com.zaltavio.hebeizy.deamon;

import java.io.Serializable;
import java.util.List;

/**
 * Who may handle the next node of an OA work item (the getParticipants answer): how many may be
 * chosen (selection) and the candidates.
 */
public class Participants implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text, not a number.
	 */
	private String selection;
	private List<Participant> participantList;

	public String getSelection() { return selection; }
	public void setSelection(String selection) { this.selection = selection; }
	public List<Participant> getParticipantList() { return participantList; }
	public void setParticipantList(List<Participant> participantList) { this.participantList = participantList; }

	/** One candidate: its type (person, department ...), id and name. */
	public static class Participant implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Raw text; this class doesn't interpret the type.
		 */
		private String type;
		private String id;
		private String name;

		public String getType() { return type; }
		public void setType(String type) { this.type = type; }
		public String getId() { return id; }
		public void setId(String id) { this.id = id; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}
}
