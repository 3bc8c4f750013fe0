/*
 * Plays short sounds by name, caching one Player per name. names and players are parallel vectors
 * kept aligned by index, and findSound maps a name to that index. The first play of a name builds
 * its Player from sound bytes held in Images, and later plays reuse it. Starting a sound first
 * stops and rewinds the previously started one.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer {
    private Vector names = new Vector();
    private Vector players = new Vector();
    private boolean enabled = true;
    private Player current = null;

    public final void play(String name) {
        if (!this.enabled) {
            return;
        }
        // The name is recorded even if building its Player fails; the null then stored makes later
        // plays of that name silent, and it is never retried.
        if (this.findSound(name) == -1) {
            this.names.addElement(name);
            Player p = null;
            try {
                ByteArrayInputStream bis = null;
                // Only these two names have bundled data; for any other name the stream stays
                // null.
                if (name.equals("/buzz.mid")) {
                    bis = new ByteArrayInputStream(Images.buzzSound);
                } else if (name.equals("/new_msg.mid")) {
                    bis = new ByteArrayInputStream(Images.messageSound);
                }
                // The last three characters pick the type, "AMR" for audio/AMR and anything else
                // audio/midi; a name under three characters throws here and is caught below.
                String ext = name.substring(name.length() - 3, name.length()).toUpperCase();
                p = Manager.createPlayer(bis, ext.equals("AMR") ? "audio/AMR" : "audio/midi");
                p.realize();
                p.prefetch();
            }
            catch (Throwable ex) {
                // empty catch block
            }
            this.players.addElement(p);
        }
        // Looked up again because the branch above may have just appended this name.
        int i = this.findSound(name);
        if (i == -1) {
            return;
        }
        try {
            if (this.current != null) {
                this.current.stop();
                this.current.setMediaTime(0L);
            }
        }
        catch (Exception ex) {
            // empty catch block
        }
        this.current = null;
        this.current = (Player)this.players.elementAt(i);
        try {
            if (this.current == null) {
                return;
            }
            this.current.setLoopCount(1);
            this.current.start();
            // Blocks the calling thread for 100 ms after starting playback.
            Thread.sleep(100L);
        }
        catch (Throwable p) {
            // Cleared so the next play does not try to stop a Player that failed to start.
            this.current = null;
        }
    }

    private int findSound(String name) {
        for (int i = 0; i < this.names.size(); ++i) {
            if (!name.equals(this.names.elementAt(i))) continue;
            return i;
        }
        return -1;
    }
}
