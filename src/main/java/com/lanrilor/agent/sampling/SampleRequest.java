package com.lanrilor.agent.sampling;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * {@code SampleRequest} encapsulates the requested samples.
 * This class provides a fluent interface by using {@link Builder}.
 */
public class SampleRequest implements Parcelable {
    /**
     * Module type ids to sample; a set, so adding the same id twice keeps one entry.
     */
    public Set<Integer> moduleTypes = new HashSet<>();
    public boolean forceSampling;
    public boolean resetHash;

    public Set<Integer> getModuleTypes() {
        return moduleTypes;
    }

    public boolean isForceSampling() {
        return forceSampling;
    }

    public boolean isResetHash() {
        return resetHash;
    }

    @Override
    public String toString() {
        return "SampleRequest{" +
                "moduleTypes=" + moduleTypes +
                ", forceSampling=" + forceSampling +
                ", resetHash=" + resetHash +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor: force flag, reset flag, then the
        // module list.
        dest.writeInt(forceSampling ? 1 : 0);
        dest.writeInt(resetHash ? 1 : 0);
        // Copied into a list because a parcel writes lists, not sets; order on the wire follows
        // HashSet iteration.
        dest.writeList(new ArrayList<Integer>(moduleTypes));
    }

    public static final Parcelable.Creator<SampleRequest> CREATOR = new Creator<SampleRequest>() {
        @Override
        public SampleRequest createFromParcel(Parcel source) {
            return new SampleRequest(source);
        }

        @Override
        public SampleRequest[] newArray(int size) {
            return new SampleRequest[size];
        }
    };

    /**
     * Builds the sample request.
     *
     * @see #build()
     */
    public static class Builder {
        public Set<Integer> moduleTypes = new HashSet<>();
        public boolean forceSampling;
        public boolean resetHash;

        /**
         * Sets whether the hash values should be reset.
         * Default is {@code false}.
         *
         * @param reset {@code true} to reset hash values, {@code false} otherwise.
         * @return this instance.
         */
        public Builder setResetHash(boolean reset) {
            this.resetHash = reset;
            return this;
        }

        /**
         * Sets whether the sampling should be forced.
         * Default is {@code false}.
         *
         * @param force {@code true} to force sampling, {@code false} otherwise.
         * @return this instance.
         */
        public Builder setForceSampling(boolean force) {
            this.forceSampling = force;
            return this;
        }

        /**
         * Adds a list of module types that will be sampled.
         *
         * @param moduleTypes the array of the module types to be added.
         * @return this instance.
         */
        public Builder addModuleTypes(Integer... moduleTypes) {
            // Duplicates collapse in the set; an empty call adds nothing.
            this.moduleTypes.addAll(Arrays.asList(moduleTypes));
            return this;
        }

        /**
         * Completes the fluent initialization of this class and creates the {@code SampleRequest} instance.
         *
         * @return the newly created {@code SampleRequest} instance.
         */
        public SampleRequest build() {
            return new SampleRequest(this);
        }
    }

    /**
     * Copies the builder's set, so later changes to the builder do not reach this request.
     */
    public SampleRequest(Builder builder) {
        forceSampling = builder.forceSampling;
        resetHash = builder.resetHash;
        moduleTypes.addAll(builder.moduleTypes);
    }

    @SuppressWarnings("unchecked")
    public SampleRequest(Parcel source) {
        ClassLoader cl = SampleRequest.class.getClassLoader();
        // Reads in the same order writeToParcel wrote; any value other than 1 reads as false.
        forceSampling = source.readInt() == 1;
        resetHash = source.readInt() == 1;
        List<Integer> types = new ArrayList<>();
        source.readList(types, Integer.class.getClassLoader());
        // Rebuilding a set drops any duplicate ids that arrived in the list.
        moduleTypes = Sets.newHashSet(types);
    }
}
