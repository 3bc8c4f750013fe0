/*
 * Holds one account's user id with primary and login flags that are set only within the package,
 * plus an activated flag, all shown by toString.
 */
package unnamed;

public final class AccountInfo {
  private String userId;
  private boolean primary;
  private boolean login;

  AccountInfo(String id) {
    userId = id;

    // The activated flag starts true and is only read by toString.
    activated = true;
  }

  public final String getUserId() {
    return userId;
  }

  private boolean activated;

  final void setPrimary(boolean b) {
    primary = b;
  }

  final void setLogin(boolean b) {
    login = b;
  }

  public final String toString() {
    return new StringBuffer().append("id=").append(userId).append(" primaryID=").append(primary).append(" loginID=").append(login).append(" activated=").append(activated).toString();
  }
}
