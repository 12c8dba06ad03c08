/*
 * Converts the internal autoload model into the public Autoload. Ids, amounts and timestamps are
 * copied as they are, while the status and deactivation reason strings become enum values through
 * valueOfOrUnknown and valueOfOrUnknownOrNull. A null input yields null rather than an Autoload.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadInternal;
import com.belsavik.talrovo.sdk.models.storedvalue.Autoload;
import com.belsavik.talrovo.sdk.models.storedvalue.AutoloadDeactivationReason;
import com.belsavik.talrovo.sdk.models.storedvalue.AutoloadStatus;

import javax.annotation.Nullable;

class AutoloadFactory {

    @Nullable
    Autoload create(@Nullable final AutoloadInternal autoloadInternal) {
        if (autoloadInternal == null) {
            return null;
        } else {
            return new Autoload(
                    autoloadInternal.getSvaAutoloadId(),
                    autoloadInternal.getThreshold(),
                    autoloadInternal.getAmount(),
                    AutoloadStatus.valueOfOrUnknown(autoloadInternal.getStatus()),
                    autoloadInternal.getLastChargedAt(),
                    autoloadInternal.getCreatedAt(),
                    autoloadInternal.getUpdatedAt(),
                    autoloadInternal.getDeactivatedAt(),
                    AutoloadDeactivationReason.valueOfOrUnknownOrNull(autoloadInternal.getDeactivationReason())
            );
        }
    }
}
