/*
 * Stand-in for Google Play services fitness (not served by any registry): the fitness data types
 * and access an app asks the user for, as a Google sign-in extension.
 */
package com.google.android.gms.fitness;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Data types with read or write access. Google sign-in turns them into OAuth scopes, which the
 * fitness clients then check on the account.
 */
public final class FitnessOptions implements GoogleSignInOptionsExtension {

    /** Read access to a data type. */
    public static final int ACCESS_READ = 0;
    /** Write access to a data type (which includes reading it). */
    public static final int ACCESS_WRITE = 1;

    private final Map<DataType, Integer> access;

    private FitnessOptions(Map<DataType, Integer> access) {
        this.access = access;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int getExtensionType() {
        return FITNESS;
    }

    /**
     * The scopes that the listed types and access need, each once.
     */
    @Override
    public List<Scope> getImpliedScopes() {
        Set<String> scopes = new LinkedHashSet<>();
        for (Map.Entry<DataType, Integer> entry : access.entrySet()) {
            scopes.add(entry.getKey().getScope(entry.getValue() == ACCESS_WRITE));
        }
        List<Scope> result = new ArrayList<>();
        for (String scope : scopes) {
            result.add(new Scope(scope));
        }
        return result;
    }

    /**
     * The access per type name, as the sign-in request carries it.
     */
    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        for (Map.Entry<DataType, Integer> entry : access.entrySet()) {
            bundle.putInt(entry.getKey().getName(), entry.getValue());
        }
        return bundle;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FitnessOptions && ((FitnessOptions) other).access.equals(access);
    }

    @Override
    public int hashCode() {
        return access.hashCode();
    }

    /**
     * Collects types with their access. Asking for the same type twice keeps the wider access.
     */
    public static final class Builder {
        private final Map<DataType, Integer> access = new LinkedHashMap<>();

        private Builder() {
        }

        public Builder addDataType(DataType dataType) {
            return addDataType(dataType, ACCESS_READ);
        }

        /**
         * @throws IllegalArgumentException for an access other than ACCESS_READ or ACCESS_WRITE
         */
        public Builder addDataType(DataType dataType, int accessType) {
            if (accessType != ACCESS_READ && accessType != ACCESS_WRITE) {
                throw new IllegalArgumentException("Valid access types are FitnessOptions.ACCESS_READ or FitnessOptions.ACCESS_WRITE");
            }
            Integer current = access.get(dataType);
            access.put(dataType, current == null ? accessType : Math.max(current, accessType));
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(new LinkedHashMap<>(access));
        }
    }
}
