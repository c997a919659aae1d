/*
 * Interpolates linearly between two values: create fixes both ends and the step count, advance
 * moves forward and stops at the last step, and getValue reads the point reached.
 */
package com.cyvelia.big.keyboard.keyboard;

public class ValueRamp {
	private int steps;
	private int elapsed;
	private double startValue;
	private double endValue;
	private ValueRamp()
	{
	}

	/**
     * Linear change from startValue to endValue over the given number of steps.
     */
    public static ValueRamp create(double startValue, double endValue, int steps)
	{
		ValueRamp result = new ValueRamp();
		result.startValue = startValue;
		result.endValue = endValue;
		result.steps = steps;
		return result;
	}
	public double getValue()
	{
		// create(0, 10, 4) then advance(1) gives 2.5; with steps 0 the division gives NaN.
		return startValue + ((endValue - startValue) * elapsed / steps);
	}
	public boolean isFinished()
	{
		return elapsed >= steps;
	}
	public void advance(int steps)
	{
		elapsed += steps;
		if (elapsed > this.steps)
			elapsed = this.steps;
	}
}
