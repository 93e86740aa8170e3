package com.didichuxing.dfbasesdk.algomodel;

/**
 * Puts an algorithm model's files where the model loader reads them and returns that directory.
 */
public interface AlgoModelResourceExtractor {
    String extractModelResource() throws Exception;
}
