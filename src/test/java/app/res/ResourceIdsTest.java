package app.res;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.bytedance.sdk.openadsdk.component.interaction.R;
import com.velrevel.zombie.clash.idle.strategy.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** Every id of the interaction R, those held as numbers included, names its own resource. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ResourceIdsTest {

    @Test
    public void eachIdResolvesToTheResourceOfItsName() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                assertEquals(type.getSimpleName() + "/" + field.getName(),
                        res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
            }
        }
    }
}
