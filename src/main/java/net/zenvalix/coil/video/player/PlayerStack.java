/*
 * Keeps a process-wide stack of video players held by weak references, newest at the head: push
 * and pop work at the front and peek reads it without removing. A separate weak reference
 * remembers the last player outside the two excluded screen types. Players can be collected at any
 * time, so reads may return null even while the list is not empty.
 */
package net.zenvalix.coil.video.player;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class PlayerStack {
	//播放器栈（可能同一时间有多个）
	static public LinkedList<WeakReference<VideoPlayer>> playerStack = new LinkedList<>();
	//最后的播放器
	static public WeakReference<VideoPlayer> lastPlayer = null;
	
	static public VideoPlayer popPlayer() {
		if (playerStack.size() == 0) return null;
		// Returns null both for an empty stack and for an entry whose player was already
		// collected.
		return playerStack.pop().get();
	}

	static public void setLastPlayer(VideoPlayer player) {
		// Players with screen type SCREEN_FULLSCREEN or 3 are never recorded as the last player.
		if (player.getScreenType() != 3
				&& player.getScreenType() != VideoPlayer.SCREEN_FULLSCREEN) {
			lastPlayer = new WeakReference<>(player);
		}
	}

	static public VideoPlayer peekPlayer() {
		if (playerStack.size() == 0) return null;
		return playerStack.getFirst().get();
	}
	
	static public void pushPlayer(VideoPlayer player) {
		playerStack.push(new WeakReference<>(player));
	}
	
	static public void releaseAll() {
		VideoPlayer player = popPlayer();
		// Keeps looping past cleared references, which pop as null while entries remain, until the
		// list is empty.
		while (player != null || playerStack.size() > 0) {
			if (player != null) player.release();
			player = popPlayer();
		}
	}
	
	//替换playerStack中相同URL的player
	static public void replaceSameUrlPlayer(VideoPlayer player) {
		if (player.getScreenType() != 3
				&& player.getScreenType() != VideoPlayer.SCREEN_FULLSCREEN) {
			int pos = -1;
			// Starts at index 1, so the top entry is never replaced. When several entries share
			// the URL, the last match wins.
			for (int i = 1; i < playerStack.size(); i++) {
				VideoPlayer stackedPlayer = playerStack.get(i).get();
				if (stackedPlayer != null && player.getUrl().equals(stackedPlayer.getUrl())) {
					pos = i;
				}
			}
			if (pos != -1) {
				playerStack.remove(pos);
				// Puts the new reference back at the removed position so stack order is kept. When
				// pos was the last index, size now equals pos and the reference goes at the end.
				if (playerStack.size() <= pos) {
					playerStack.addLast(new WeakReference<VideoPlayer>(player));
				} else {
					playerStack.add(pos, new WeakReference<VideoPlayer>(player));
				}
			}
		}
	}
}
