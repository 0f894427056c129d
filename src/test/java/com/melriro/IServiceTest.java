/*
 * Runs IService under Robolectric and checks three things: a start returns START_STICKY and posts
 * a foreground notification, removing the app's task queues a start of IService itself, and
 * binding throws UnsupportedOperationException.
 */
package com.melriro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IServiceTest {
  /**
   * JUnit builds a new test instance for each test, so each test gets its own created service.
   */
  private final IService service = Robolectric.setupService(IService.class);

  private void assertRestartAsked() {
    // Takes the queued intent off Robolectric's list; it must name IService and the app's package.
    Intent restart = shadowOf(service).getNextStartedService();
    assertEquals(new ComponentName(service, IService.class), restart.getComponent());
    assertEquals("com.svm.melriro", restart.getPackage());
  }

  @Test
  public void startIsStickyInTheForegroundAndTaskRemovalAsksForARestart() {
    shadowOf(service).clearStartedServices(); // the app's own start of the service
    assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));
    assertNotNull(shadowOf(service).getLastForegroundNotification());
    assertNull(shadowOf(service).getNextStartedService()); // a start asks for no other start
    service.onTaskRemoved(new Intent());
    assertRestartAsked();
  }

  @Test(expected = UnsupportedOperationException.class)
  public void bindingIsRefused() {
    service.onBind(new Intent());
  }
}
