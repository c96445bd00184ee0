// Stand-in for JPush (JiGuang), used because the real SDK isn't available from the registries.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int responseCode, String alias, Set<String> tags);
}
