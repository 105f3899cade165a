package testsupport;

import com.dalvenix.adk.TCSettings;
import com.dalvenix.adk.db.DBRegistry;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests. Robolectric creates FTApplication anew for every test but keeps the app's static
 * state, so the tables that FTApplication registers once per process are forgotten after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void pointAtServer() {
		TCSettings.setHost(Host.server().url());
	}

	@After
	public void forgetTables() throws Exception {
		for (String name : new String[] { "sTableReg", "sUrlMapping" }) {
			Field field = DBRegistry.class.getDeclaredField(name);
			field.setAccessible(true);
			((Map<?, ?>) field.get(null)).clear();
		}
	}
}
