/*
 * Runs one level of the shooter on its own thread. run clears the pig and bullet slots and derives
 * the spawn interval and kill quota from the level. It then calls updateGame on a fixed tick until
 * the game is over or the quota is met. updateGame spawns pigs in waves, moves pigs and bullets,
 * and scores hits where the bullet kind matches the pig kind. Key handling calls fire and
 * moveShooter from outside this thread. When a pig gets through, the game thread blocks in wait()
 * until some other thread calls wake(). Lives are static, so they carry over from one level to the
 * next.
 */
import java.util.Random;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class Game implements Runnable
{
  /**
   * Bullet slots; null marks a free one, and fire takes the first free slot.
   */
  public Target bullets[];
  public int shooterX;
  /**
   * Counts ticks since the last shot; fire needs it at 5 or more.
   */
  public int fireCooldown;
  /**
   * Pig slots, eight from run on; null marks a free one.
   */
  public Pig targets[];
  public boolean finished;
  public boolean oinkPlaying;
  public boolean reachedEnd;
  
  public static Random random;
  
  private long lastTime;
  /**
   * Lane of the previous pig in the current wave, so the next pig avoids it. The value 6 lies
   * outside lanes 0 to 5, so it excludes no lane.
   */
  private int lastLane;
  /**
   * Ticks between spawn waves.
   */
  private int sleep;
  /**
   * Kills still needed before the level is finished.
   */
  private int ntarget;
  private int frames;
  private Player sound;

  public static int lives = 3;
  public Game()
  {
    random = new Random();
  }

  public final void run()
  {
    targets = new Pig[8];
    bullets = new Target[5];
    lastLane = 6;
    lastTime = System.currentTimeMillis();
    
    fireCooldown = 5;
    finished     = false;
    sound = MainCanvas.loadMusic("/sound/shoot.mid");
    // The interval repeats every three levels: level 0 gives 30 ticks, level 1 gives 21, level 2
    // gives 12, and level 3 goes back to 30.
    sleep        = 30 - (BofP_N40_128_160.level % 3) * 9;
    // The quota grows with the level: level 0 needs 10 kills, level 2 needs 30.
    ntarget      = 10 * (BofP_N40_128_160.level + 1);
    for (int i = 0; i < targets.length; i++)
    {
      if (targets[i] != null)
      {
        targets[i] = null;
      }
    }
    for (int i = 0; i < bullets.length; i++)
    {
      if (bullets[i] != null)
      {
        bullets[i] = null;
      }
    }
    
    // The loop sleeps 40 ms but only updates once more than 80 ms have passed. With t at 40, then
    // 80, then 120, updates land about every 120 ms.
    while (!BofP_N40_128_160.gameOver && (!finished))
    {
      try
      {
        Thread.sleep(40);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
      
      long t = System.currentTimeMillis() - lastTime;
      
      if (t > 80)
      {
        if (BofP_N40_128_160.soundOn && oinkPlaying)
        {
          // The flag clears once the player is no longer playing and has fallen back to
          // PREFETCHED, or when there is no player.
          if (sound == null || sound.getState() == Player.PREFETCHED)
          oinkPlaying = false;
        }
        if (!BofP_N40_128_160.paused)
        {
          updateGame();
        }
        
        lastTime = System.currentTimeMillis();
      }
    }
  }

  private synchronized void updateGame()
  {
    if (frames < sleep)
    {
      frames++;
    }
    else
    {
      // Wave size grows every three levels: levels 0 to 2 spawn one pig per wave and levels 3 to 5
      // spawn two. Each pig avoids the lane of the one spawned before it.
      for (int i = 0; i < (BofP_N40_128_160.level / 3) + 1; i++)
      {
        lastLane = spawnTarget();
      }
      // Resetting the lane here lets the first pig of the next wave use any lane.
      lastLane = 6;
      frames = 0;
    }

    if (fireCooldown < 5)
    {
      fireCooldown++;
    }

    for (int i = 0; i < targets.length; i++)
    {
      // step is true once a pig passes the bottom. That costs a life, clears the field, and holds
      // the game thread until wake().
      if ((targets[i] != null) && targets[i].step())
      {
        --lives;
        if (lives == 0)
        {
          BofP_N40_128_160.gameOver = true;
        }
        else
          reachedEnd = true;
        
        for (int ti = 0; ti < targets.length; ti++)
          if (targets[ti] != null)
            targets[ti] = null;

        for (int ti = 0; ti < bullets.length; ti++)
        {
          if (bullets[ti] != null)
          {
            bullets[ti] = null;
          }
        }
        
        synchronized (this)
        {
          if (BofP_N40_128_160.soundOn)
          {
            oinkPlaying = true;
            if (sound != null)
            {
              sound.close();
            }
            sound = MainCanvas.loadMusic("/sound/oink.mid");
            try
            {
              if (sound != null)
                sound.start();
            }
            catch (MediaException ex)
            {
              ex.printStackTrace();
            }
          }
          // waits until wake() is called
          try
          {
            // wait releases this object's monitor, which lets wake() enter its synchronized block
            // and notify.
            wait();
          }
          catch (InterruptedException ex)
          {
            ex.printStackTrace();
          }
        }
        if (BofP_N40_128_160.soundOn)
        {
          if (sound != null)
          {
            sound.close();
          }
          sound = MainCanvas.loadMusic("/sound/shoot.mid");
        }
        // The method returns without moving bullets, so play resumes on an empty field at the next
        // tick.
        return;
      }
    }
    
    tows:
    for (int tw = 0; tw < bullets.length; tw++)
    {
      if (bullets[tw] != null)
      {
        if (bullets[tw].tick())
        {
          bullets[tw] = null;
        }
        else
        {
          for (int ti = 0; ti < targets.length; ti++)
          {
            // The pig's x is derived from its lane: lane 2 gives 9 + 2*17 - 8 = 35. isNear
            // receives that x, the pig's depth and 17.
            if ((targets[ti] != null) && bullets[tw].isNear((9 + (targets[ti].lane * 17)) - 8,
                               targets[ti].depth, 17))
            {
              // Any hit uses up the bullet, but only a matching kind kills the pig and adds 10
              // points.
              if (bullets[tw].kind == targets[ti].kind)
              {
                targets[ti].die();
                BofP_N40_128_160.score += 10;
                // At level 8 kills are never counted down, so the quota never finishes that level.
                if (BofP_N40_128_160.level != 8)
                {
                  ntarget--;
                }
                if (ntarget == 0)
                {
                  finished = true;
                }
              }
              bullets[tw] = null;
              continue tows;
            }
          }

        }
      }
    }
  }

  public final void wake()
  {
    synchronized (this)
    {
      notify();
    }
  }

  /**
   * Puts a pig that avoids lastLane into the first free slot and returns its lane. If all eight
   * slots are full, it returns 6.
   */
  private int spawnTarget()
  {
    int l = 6;
    for (int ti = 0; ti < targets.length; ti++)
    {
      if (targets[ti] == null)
      {
        targets[ti] = new Pig(lastLane);
        l = targets[ti].lane;
        break;
      }
    }
    return l;
  }

  public final boolean fire(int kind)
  {
    if (fireCooldown >= 5)
    {
      for (int i = 0; i < bullets.length; i++)
      {
        if (bullets[i] == null)
        {
          // The bullet starts at the shooter's x plus 9. If all five slots are busy, no bullet is
          // added but the cooldown still resets.
          bullets[i] = new Target(shooterX + 9, kind);
          break;
        }
      }
      if (BofP_N40_128_160.soundOn)
      {
        // oinkPlaying also covers the shot sound, so run clears it once that sound has stopped.
        oinkPlaying = true;
        if (sound != null)
        {
          try
          {
            sound.start();
          }
          catch (MediaException ex)
          {
            ex.printStackTrace();
          }
        }
      }
      fireCooldown = 0;
      return true;
    }
    return false;
  }

  public final void moveShooter(int amount)
  {
    // shooterX stays within 0 to 118. A move that would leave this range is dropped entirely
    // rather than shortened.
    if ((shooterX + amount >= 0) && (shooterX + amount <= 118))
    {
      shooterX += amount;
    }
  }
}
