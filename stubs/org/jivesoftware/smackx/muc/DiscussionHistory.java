// Stand-in for Smack's smackx.muc.DiscussionHistory (smack-extensions is not on the class path): how much room history to replay on join.
package org.jivesoftware.smackx.muc;

public class DiscussionHistory {
    private int maxStanzas = -1;

    public int getMaxStanzas() {
        return maxStanzas;
    }

    public void setMaxStanzas(int maxStanzas) {
        this.maxStanzas = maxStanzas;
    }
}
