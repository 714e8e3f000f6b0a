/*
 * Feign retryer allowing exactly one retry: the first retryable failure returns so Feign tries
 * again, the second rethrows.
 */
package br.com.galrarex.api.config.openfeign.bimer;

import feign.RetryableException;
import feign.Retryer;

public class BimerRetryer implements Retryer {
    /**
     * Per-request state; clone returns a fresh instance with this flag reset.
     */
    private boolean retryAttempted = false;

    @Override
    public void continueOrPropagate(RetryableException e) {
        if (!retryAttempted) {
            retryAttempted = true;
            // Permite uma única nova tentativa
            return;
        }
        throw e;
    }

    @Override
    public Retryer clone() {
        return new BimerRetryer();
    }
}
