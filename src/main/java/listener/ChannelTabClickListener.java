/*
 * Single callback that passes the tapped channel tab's position.
 */
package listener;

/**
 * Told which channel tab was tapped.
 */
public interface ChannelTabClickListener {
    void onChannelClick(int position);
}
