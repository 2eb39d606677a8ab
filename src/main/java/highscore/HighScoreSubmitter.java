/*
 * Sends a score to the server as a POST body of the operation name, the score and the player name,
 * and returns the int the server writes back. initialise hands the MIDlet to ServerConnection;
 * ResultForm calls it before submitting.
 */
package highscore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.HttpConnection;
import javax.microedition.midlet.MIDlet;

import app.net.ServerConnection;

public class HighScoreSubmitter {

	public static final void initialise(MIDlet host) {
		ServerConnection.setMidlet(host);
	}

	public static final int submitScore(int score, String name) {
		// Stays -1 if any step throws, since the catch leaves it unchanged.
		int r = -1;
		DataOutputStream dos = null;
		HttpConnection con = null;
		DataInputStream dis = null;
		try {
			con = ServerConnection.openConnection();
			dos = ServerConnection.openPostStream(con, 1);
			dos.writeUTF("addHighScore");
			dos.writeInt(score);
			// writeUTF cannot take null, so a null name goes out as an empty string.
			dos.writeUTF(name == null ? "" : name);
			dis = ServerConnection.readResponseStream(con);
			r = dis.readInt();
		} catch (Exception e) {
			// Swallow
		} finally {
			// Each close failure is swallowed so the remaining closes still run.
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {// Swallow
				}
			}
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {// Swallow
				}
			}
			if (con != null) {
				try {
					con.close();
				} catch (IOException e) {// Swallow
				}
			}
		}
		return r;
	}

}
