/*
 * Delivers a one-shot database read as the snapshot's raw value, null for an absent node. Its
 * error handling matches TypedValueListener's.
 */
package app.auth;

import com.zenratra.utils.LogUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

final class UntypedValueListener implements ValueEventListener {
    final DataCallback callback;

    UntypedValueListener(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        if (callback != null) {
            callback.onError(databaseError.getCode(), databaseError.getMessage());
        }
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // Because onSuccess is inside the try, a callback that throws is reported back to it as
        // onError 204.
        try {
            Object data = dataSnapshot.getValue();
            if (callback != null) {
                callback.onSuccess(data);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
            if (callback != null) {
                callback.onError(204, e.getMessage());
            }
        }
    }
}
