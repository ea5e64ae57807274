// Stand-in for the ad SDK (not rebuilt here): the steps that an SdkError names.
package com.miui.zeus.mimo.sdk.diagnosis;

public enum DiagnosisStep {
    KEY_EXCEPTION_WHEN_CREATE_AD_VIEW
}
