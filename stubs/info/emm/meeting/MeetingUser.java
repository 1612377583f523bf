/* Stand-in for the meeting SDK's (info.emm) participant, which cannot be had: a name and a peer id. */
package info.emm.meeting;

public class MeetingUser {
    private final String name;
    private final int peerID;

    public MeetingUser(String name, int peerID) {
        this.name = name;
        this.peerID = peerID;
    }

    public String getName() {
        return name;
    }

    public int getPeerID() {
        return peerID;
    }
}
