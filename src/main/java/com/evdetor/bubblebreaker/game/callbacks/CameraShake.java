package com.evdetor.bubblebreaker.game.callbacks;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;
import com.framework.engine.config.GameConfig;

import java.util.Random;

/**
 * Samples a fixed noise table over a looping window: 5 × 35 = 175 entries.
 */
public final class CameraShake
{
	/** Random number generator */
	private Random random = new Random();
	
	/** Total time passed */
	private float time = 0f;
	
	/** Time for the shake to complete */
	private float shakeTime = 0f;
	
	/** Duration */
	private int duration = 5;
	
	/** Frequency */
	private int frequency = 35;
	
	/** Shake amplitude */
	private float amplitude = 30f;
	
	/** Fade out the shake */
	private boolean fadeOut = true;
	
	/** Noise length */
	private int noiseLength = duration*frequency;
	
	/** Noise amount */
	private float[] noise = new float[noiseLength];
	
	
	/**
	 * Constructor
	 */
	public CameraShake()
	{
		// Add random noises to the array noise
		for (int i = 0; i < noiseLength; i++)
		{
			// Maps values to the range [-1, 1).
			noise[i] = random.nextFloat()*2-1;
		}
	}
	
	
	/**
	 * Applies the shake
	 *
	 * @param pDelta Time elapsed since the last update
	 * @param pCamera The camera to shake
	 * @param pSource Source vector
	 */
	public final void applyShake(final float pDelta, final Camera pCamera, final Vector2 pSource)
	{
		// Wraps time every duration seconds to loop over the noise table.
		time += pDelta;
		
		if (time >= duration)
		{
			time %= duration;
		}
		
		if (shakeTime > 0f)
		{
			shakeTime -= pDelta;
			
			// For example, time 1.02 gives frame 35.7, so sx = 0.7·noise[35] + 0.3·noise[36].
			// Later indices wrap to the start.
			float frame = time * frequency;
			int f1 = (int)frame;
			int f2 = (f1 + 1)%noiseLength;
			int f3 = (f1 + 2)%noiseLength;
			
			float dec = frame - f1;
			
			float n1 = noise[f1];
			float n2 = noise[f2];
			float n3 = noise[f3];
			
			float sx = n1*dec+n2*(1f-dec);
			float sy = n2*dec+n3*(1f-dec);
			
			sx *= GameConfig.getScaleX();
			sy *= GameConfig.getScaleY();
			
			// The fade factor is min(shakeTime, 1), at most 0.25 after a trigger, so offsets stay
			// within 30 × 0.25 = 7.5 units before scaling.
			pCamera.position.x = pSource.x+sx*amplitude*(fadeOut ? Math.min(shakeTime, 1f) : 1f);
			pCamera.position.y = pSource.y+sy*amplitude*(fadeOut ? Math.min(shakeTime, 1f) : 1f);
			pCamera.update();
		}
	}
	
	
	/**
	 * Triggers the shake
	 *
	 * @param pShakeAmount Shake value
	 */
	public final void triggerShake(final float pShakeAmount)
	{
		// Each call restarts a 0.25 s shake, whatever pShakeAmount is.
		shakeTime = 0.25f;
	}
}
