/*
 * Lists the SDK staging steps, each with a fixed int code, and decides which steps staging can
 * resume from after an interruption. Companion.fromValue maps a code back to its constant and
 * falls back to Uninitialized. getSafeResumeState either keeps the current step or sends staging
 * back to Uninitialized. isSafeResumeState is true for exactly the steps that getSafeResumeState
 * keeps.
 */
package com.lanrilor.agent.hub.enums;

import kotlin.NoWhenBranchMatchedException;

/**
 *
 * StagingState keeps the information of current staging state for SDK. Staging State
 * store the information of where exactly the SDK staging is.
 */
public enum StagingState {
    /**
     * Each code must match the case in Companion.fromValue that maps it back to the same constant,
     * or a round trip through the int changes the state.
     */
    Uninitialized(0),
    Splash(1),
    PreAuth_OG(2),
    PreAuth_UserIdValidation(3),
    Auth(4),
    PostAuth_EULA(5),
    PostAuth_GDPR(6),
    PostAuth_ContinueWizard(7),
    PostAuth_continueLauncher(8),
    PostAuth_Finish(9),
    /**
     * Validate console status.
     */
    CheckConsoleStatus(10),
    /**
     * Staging state after successful validation.
     */
    Waiting(11),
    /**
     * Staging state to be used for Native CICO.
     */
    Native_CICO(12);


    /**
     * The helpers sit on this single Companion instance, and the static getValue(int) below
     * delegates to it.
     */
    public static final Companion Companion = new Companion();
    public final int value;

    /**
     * Returns true if the current staging state can be used to safely resume the staging.
     */
    public final boolean isSafeResumeState() {
        // The safe steps are PostAuth_GDPR and every later PostAuth step, plus CheckConsoleStatus
        // and Waiting. PostAuth_EULA and the steps before it are not safe, and neither is
        // Native_CICO.
        boolean result;
        switch (this) {
            case PostAuth_GDPR:
            case PostAuth_ContinueWizard:
            case PostAuth_continueLauncher:
            case PostAuth_Finish:
            case Waiting:
            case CheckConsoleStatus:
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    public final int getValue() {
        return this.value;
    }

    /**
     * Check if this state is an end state. i.e. Is this the last stage of staging process.
     */
    public final boolean isAnEndState() {
        // result starts true and only the three final PostAuth cases keep it. PostAuth_GDPR,
        // Waiting and CheckConsoleStatus are safe resume states but not end states.
        boolean result = true;
        switch (this) {
            case PostAuth_ContinueWizard:
            case PostAuth_continueLauncher:
            case PostAuth_Finish:
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Returns the state from which staging can be safely resumed.
     */
    public final StagingState getSafeResumeState(boolean isMultiStagingMode) {
        // Example: Auth resumes at Uninitialized, so staging starts over, while Waiting resumes at
        // Waiting itself.
        StagingState state;
        switch (this) {
            case Uninitialized:
            case Splash:
            case PreAuth_OG:
            case PreAuth_UserIdValidation:
            case Auth:
            case PostAuth_EULA:
            case Native_CICO:
                state = Uninitialized;
                break;
            case PostAuth_GDPR:
            case PostAuth_ContinueWizard:
            case PostAuth_continueLauncher:
            case PostAuth_Finish:
            case Waiting:
            case CheckConsoleStatus:
                state = this;
                break;
            default:
                // Every constant has a case above, so this branch is reached only if a constant is
                // added without being listed here.
                throw new NoWhenBranchMatchedException();
        }
        return state;
    }

    StagingState(int value) {
        this.value = value;
    }

    public static final class Companion {

        /**
         * Unknown codes such as -1 or 13 fall to default and give Uninitialized instead of
         * throwing, so a bad value maps to the start of staging.
         */
        public final StagingState fromValue(int conversionValue) {
            StagingState state;
            switch (conversionValue) {
                case 0:
                    state = Uninitialized;
                    break;
                case 1:
                    state = Splash;
                    break;
                case 2:
                    state = PreAuth_OG;
                    break;
                case 3:
                    state = PreAuth_UserIdValidation;
                    break;
                case 4:
                    state = Auth;
                    break;
                case 5:
                    state = PostAuth_EULA;
                    break;
                case 6:
                    state = PostAuth_GDPR;
                    break;
                case 7:
                    state = PostAuth_ContinueWizard;
                    break;
                case 8:
                    state = PostAuth_continueLauncher;
                    break;
                case 9:
                    state = PostAuth_Finish;
                    break;
                case 10:
                    state = CheckConsoleStatus;
                    break;
                case 11:
                    state = Waiting;
                    break;
                case 12:
                    state = Native_CICO;
                    break;
                default:
                    state = Uninitialized;
                    break;
            }
            return state;
        }

        public Companion() {
        }
    }

    /**
     * Static shortcut that gives the same result as Companion.fromValue.
     */
    public static final StagingState getValue(int value) {
        return Companion.fromValue(value);
    }
}
