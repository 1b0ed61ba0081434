/*
 * Carries one set of values to Radio_SetSingulationAlgorithmDyParameters and back from its getter.
 */
package com.daltavel.structures;

/**
 * 动态Q值算法参数
 */
public class DynamicQParams {
    public int startQValue = 0;
    public int minQValue = 0;
    public int maxQValue = 0;
    public int retryCount = 0;
    public int toggleTarget = 0;
    public int thresholdMultiplier = 0;
}
