/*
 * Delivers a one-shot database read converted to a given class. Cancellation forwards the database
 * error code and message, and a conversion failure is logged and reported as code 204.
 */
package app.auth;

import com.zenratra.utils.LogUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

final class TypedValueListener implements ValueEventListener {
    final Class valueType;
    final DataCallback callback;

    TypedValueListener(Class valueType, DataCallback callback) {
        this.valueType = valueType;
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
        // onSuccess runs inside the try, so an exception thrown by the callback itself is also
        // reported as onError 204.
        try {
            Object data = dataSnapshot.getValue(valueType);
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
