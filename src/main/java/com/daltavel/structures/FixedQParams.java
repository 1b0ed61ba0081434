/*
 * Passed to Radio_SetSingulationAlgorithmFixedParameters and filled by its getter.
 */
package com.daltavel.structures;

/**
 * 固定Q值算法参数
 */
public class FixedQParams {
    public int qValue = 0;
    public int retryCount = 0;
    public int toggleTarget = 0;
    public int repeatUntilNoTags = 0;
}
