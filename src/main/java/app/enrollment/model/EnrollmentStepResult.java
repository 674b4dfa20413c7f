/*
 * Records one enrollment step's number and result code together with the response it produced,
 * with value equality over all three fields.
 */
package app.enrollment.model;

import app.enrollment.message.EnrollmentResponseMessage;

import java.util.Objects;

public class EnrollmentStepResult implements Cloneable {
    public int step;
    public int result;
    public EnrollmentResponseMessage data;

    public EnrollmentStepResult(int step, int result, EnrollmentResponseMessage data) {
        this.step = step;
        this.result = result;
        this.data = data;
    }

    public EnrollmentResponseMessage getData() {
        return data;
    }

    public int getResult() {
        return result;
    }

    public int getStep() {
        return step;
    }

    @Override
    public EnrollmentStepResult clone() {
        // The copy is shallow: the clone shares the same response object as the original.
        return new EnrollmentStepResult(this.getStep(), this.getResult(), this.getData());
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof EnrollmentStepResult) {
                EnrollmentStepResult other = (EnrollmentStepResult) o;
                if (getStep() == other.getStep() && getResult() == other.getResult()
                        && Objects.equals(getData(), other.getData())) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the value itself, so step 2, result 1 and null data give
        // (2*31+1)*31 = 1953; a non-null response adds its own hash.
        int hash = (Integer.hashCode(getStep()) * 31 + Integer.hashCode(getResult())) * 31;
        EnrollmentResponseMessage message = getData();
        return hash + (message != null ? message.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "EnrollmentStepResult(step=" + getStep() + ", result=" + getResult() + ", data=" + getData() + ")";
    }
}
