package com.evdetor.bubblebreaker.game.callbacks;

import com.badlogic.gdx.graphics.Color;

/**
 * Color palette for the game.
 */
public final class Palette
{	
	// Parsed, but the result is not kept
	static
	{
		parseColor("#0094FF", 1f);
	}
	
	public static Color green = parseColor("#92CD00", 1f);
	public static Color red = parseColor("#FF0000", 1f);
	public static Color blue = parseColor("#0094FF", 1f);
	
	// Parsed, but the result is not kept
	static
	{
		parseColor("#FF893A", 1f);
	}
	
	public static Color gray = parseColor("#A0A0A0", 1f);
	public static Color darkGray = parseColor("#3D3D3D", 1f);
	
	
	/**
	 * Accepts hex with or without a leading "#". The returned Color is a new instance, and its
	 * alpha is always 1 whatever pAlpha is.
	 */
	public static Color parseColor(String pValue, float pAlpha)
	{
		if (pValue.indexOf("#") != -1) pValue = pValue.substring(1);
		
		Color color = Color.valueOf(pValue);
		color.a = 1f;
		
		return color;
	}
}
