/*
 * Dispatches special gem effects by gem type. trigger fires the single-gem effect for a gem.
 * triggerOnSwap handles swaps between two special gems: it either consumes the move with a
 * combined effect and score, or returns false so a normal animated swap goes ahead.
 * triggerableOnSwap answers by type alone whether a pair would form a combination.
 */
package com.game.candy.tale.mania.free.rules.effects;

import com.game.candy.tale.mania.free.assets.Audios;
import com.game.candy.tale.mania.free.entities.Gem;
import com.game.candy.tale.mania.free.rules.score.Score;

public class Effects {
  public static boolean trigger(Gem gem, Gem gemb) {

    boolean result = true;
    switch (gem.type()) {
      case 1:
        Flame.trigger(gem);
        break;
      case 8:
        Clock.trigger(gem);
        // Type 8 fires its effect but is the one handled type that returns false, the same as an
        // unrecognised type.
        result = false;
        break;
      case 9:
        Explosion.trigger(gem);
        break;
      case 2:
      case 3:
        Lightning.trigger(gem);
        break;
      case 4:
        HyperMatch.trigger(gem, gemb, false);
        break;
      default:
        result = false;
    }

    return result;
  }

  public static boolean triggerOnSwap(Gem gemA, Gem gemB) {
    boolean result = false;
    // A pair with an object never combines, even when the other gem is type 4.
    if (gemA.isObject() || gemB.isObject()) {
      result = false;
    } else if (gemA.type() == 4) {
      HyperMatch.trigger(gemA, gemB, true);
      result = true;
    } else if (gemB.type() == 4) {
      HyperMatch.trigger(gemB, gemA, true);
      result = true;
    }
    else
    {
      if (gemA.type() == 1) {
        if (gemB.type() == 1) {
          int u = gemA.u();
          int v = gemA.v();

          // Each corner flame on a board eight cells wide and high is placed only when that
          // diagonal neighbour exists, and it is told to burn only in its two outward directions;
          // the full cross on the gem itself covers the middle.
          if (u > 0 && v + 1 < 8) {
            Flame.effect(u - 1, v + 1, true, false, true, false);
          }

          if (u + 1 < 8 && v + 1 < 8) {
            Flame.effect(u + 1, v + 1, false, true, true, false);
          }

          if (u > 0 && v > 0) {
            Flame.effect(u - 1, v - 1, true, false, false, true);
          }

          if (u + 1 < 8 && v > 0) {
            Flame.effect(u + 1, v - 1, false, true, false, true);
          }

          Flame.effect(u, v);
          Audios.playSound(54);
          // Passes the corner one cell up and left of gem A along with 3 and 3, so the call spans
          // the 3 by 3 block around it.
          Linear.action(gemA, u - 1, v - 1, 3, 3);
          result = true;
        } else if ((gemB.type() == 2) || (gemB.type() == 3)) {
          int ua = gemA.u();
          int va = gemA.v();
          int ub = gemB.u();
          int vb = gemB.v();

          Lightning.effect(ub, vb, ua == ub);
          Flame.effect(ua, va);
          Audios.playSound(53);
          Audios.playSound(54);

          int u = Math.min(ua, ub);
          int v = Math.min(va, vb);

          // Same column means a vertical swap: gems at (3,4) and (3,5) give u=3, v=4, rows=2 and
          // 3-rows=1; a horizontal pair gives 1 and 2.
          int rows = ua == ub ? 2 : 1;
          Linear.action(gemA, u, v, rows, 3 - rows);
          result = true;
        }
      } else if ((gemA.type() == 2) || (gemA.type() == 3)) {
        if (gemB.type() == 1) {
          int ua = gemA.u();
          int va = gemA.v();
          int ub = gemB.u();
          int vb = gemB.v();

          Lightning.effect(ua, va, ua == ub);
          Flame.effect(ub, vb);
          Audios.playSound(53);
          Audios.playSound(54);

          int u = Math.min(ua, ub);
          int v = Math.min(va, vb);

          int rows = ua == ub ? 2 : 1;
          Linear.action(gemA, u, v, rows, 3 - rows);
          result = true;
        } else if ((gemB.type() == 2) || (gemB.type() == 3)) {
          int u = gemA.u();
          int v = gemA.v();

          // Two lightning gems fire both orientations from gem A's position.
          Lightning.effect(u, v, true);
          Lightning.effect(u, v, false);
          Audios.playSound(53);
          Linear.action(gemA, u, v, 1, 1);
          result = true;
        }
      }

      // Only the flame and lightning combinations set both gems matched and split them here; the
      // type-4 branches leave that to HyperMatch.
      if (result) {
        gemA.setMatched(true);
        gemB.setMatched(true);
        gemA.split(0.3F, -1);
        gemB.split(0.3F, -1);
      }
    }

    // Scores every consumed swap, type-4 pairs included, and shows the points at the midpoint of
    // the two gems in gem A's colour.
    if (result) {
      int score = Score.quickAddMatch(2, true) + Score.ofGem(gemA) + Score.ofGem(gemB);

      Score.addScore(score, (gemA.getCenterX() + gemB.getCenterX()) / 2.0F, (gemA.getCenterY() + gemB.getCenterY()) / 2.0F, gemA.color());
    }

    return result;
  }

  public static boolean triggerableOnSwap(Gem a, Gem b) {
    int ta = a.type();
    int tb = b.type();

      // Matches the combinations that triggerOnSwap handles, except that it does not check
      // isObject.
      return (ta == 4) || (tb == 4)||((isLightningOrFlame(ta)) && (isLightningOrFlame(tb)));
  }

  private static boolean isLightningOrFlame(int t) {
    return (t == 2) || (t == 3) || (t == 1);
  }
}
