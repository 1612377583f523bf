/*
 * Tracks the logged-in user, restores a remembered session, logs out, and lists earlier users.
 */
package com.zaltavio.android.agents;

import java.util.List;

public interface LocalSessionManager {
	boolean isUserLogged();
	void restoreRememberedLoggedSession();
	User getLoggedUser();
	void cleanUserLocalSession(User values);
	void userLogout();
	List<User> getHistoryLoggedUsers();
}
