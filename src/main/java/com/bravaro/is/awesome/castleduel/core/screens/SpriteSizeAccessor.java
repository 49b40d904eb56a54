/*
 * Lets the tween engine animate a Sprite's scale. A SCALE tween reads and writes X and Y scale as
 * two values, and getValues returns that count.
 */
package com.bravaro.is.awesome.castleduel.core.screens;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteSizeAccessor implements TweenAccessor<Sprite> {

	// constants
	public static final int SCALE = 0;

	@Override
	public int getValues(Sprite aSprite, int aTweenType, float[] aReturnValues) {

		int ret = -1;

		switch (aTweenType) {

		case SpriteSizeAccessor.SCALE:
			aReturnValues[0] = aSprite.getScaleX();
			aReturnValues[1] = aSprite.getScaleY();
			ret = 2;
			break;

		default:
			// An unknown type leaves the return value at -1, and the assert only fires when
			// assertions are enabled.
			assert (false); // invalid type
		}

		return ret;
	}

	@Override
	public void setValues(Sprite aSprite, int aTweenType, float[] aNewValues) {

		switch (aTweenType) {

		case SpriteSizeAccessor.SCALE:
			aSprite.setScale(aNewValues[0], aNewValues[1]);
			break;

		default:
			assert (false); // invalid type
		}
	}

}
