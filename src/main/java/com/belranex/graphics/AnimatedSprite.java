package com.belranex.graphics;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws an image centred at a position and scale interpolated between keyframes, timed in
 * milliseconds since start().
 */
public final class AnimatedSprite {
	public GlImage image;
	public boolean visible = true;
	public boolean looping;
	/** Each keyframe is {ms, x, y}, added in time order. */
	private final List<float[]> positionKeyframes = new ArrayList<float[]>();
	private final List<float[]> scaleKeyframes = new ArrayList<float[]>();
	private long startTime;

	public void addPositionKeyframe(float x, float y, int ms) {
		positionKeyframes.add(new float[] {ms, x, y});
	}

	public void addScaleKeyframe(float scaleX, float scaleY, int ms) {
		scaleKeyframes.add(new float[] {ms, scaleX, scaleY});
	}

	public void start() {
		startTime = System.currentTimeMillis();
	}

	/**
	 * Draws the current frame when visible.
	 *
	 * @return true once the last keyframe's time has passed; a looping sprite then starts again
	 */
	public boolean animate() {
		long elapsed = System.currentTimeMillis() - startTime;
		if (visible) {
			float[] position = interpolate(positionKeyframes, elapsed, 0);
			float[] scale = interpolate(scaleKeyframes, elapsed, 1);
			image.draw(position[0], position[1], scale[0], scale[1], true);
		}
		boolean done = elapsed > Math.max(lastTime(positionKeyframes), lastTime(scaleKeyframes));
		if (done && looping) {
			start();
		}
		return done;
	}

	private static float lastTime(List<float[]> keyframes) {
		return keyframes.isEmpty() ? 0 : keyframes.get(keyframes.size() - 1)[0];
	}

	private static float[] interpolate(List<float[]> keyframes, long elapsed, float none) {
		if (keyframes.isEmpty()) {
			return new float[] {none, none};
		}
		float[] previous = keyframes.get(0);
		for (float[] next : keyframes) {
			if (elapsed < next[0]) {
				float t = next[0] == previous[0] ? 1 : (elapsed - previous[0]) / (next[0] - previous[0]);
				return new float[] {previous[1] + (next[1] - previous[1]) * t, previous[2] + (next[2] - previous[2]) * t};
			}
			previous = next;
		}
		return new float[] {previous[1], previous[2]};
	}
}
