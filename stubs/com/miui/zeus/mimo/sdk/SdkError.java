// Stand-in for the ad SDK (not rebuilt here): an error with the step where it arose.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

public class SdkError {
    private final DiagnosisStep step;
    private final String message;

    private SdkError(DiagnosisStep step, String message) {
        this.step = step;
        this.message = message;
    }

    public static SdkError create(DiagnosisStep step, String message) {
        return new SdkError(step, message);
    }

    @Override
    public String toString() {
        return step + " " + message;
    }
}
