/*
 * Thread that calls the owning service's execute method when started.
 */
package unnamed;

final class RunnerThread extends Thread {
  private Service owner;

  public final void run() {
    owner.execute();
  }

  RunnerThread(Service service) {
    owner = service;
  }
}
