/*
 * A scene2d actor that draws its text string at its position through Fonts.draw, at a height that
 * can be changed between frames, tinted by the actor's color.
 */
package com.game.candy.tale.mania.free.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.candy.tale.mania.free.assets.Fonts;
import com.game.candy.tale.mania.free.graphics.GraphicsUtils;

public class FontActor extends Actor {

  private String text;

  private float textHeight;

  public static FontActor create(String text, float height, float x, float y) {
    FontActor actor = new FontActor(text, height);
    actor.setPosition(x, y);
    return actor;
  }

  public FontActor(String text, float height) {
    this.text = text;
    this.textHeight = height;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public float getTextHeight() {
    return textHeight;
  }

  public void setTextHeight(float textHeight) {
    this.textHeight = textHeight;
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    // Brackets the batch color change with the popColor call at the end, so keep the two calls
    // paired.
    GraphicsUtils.pushColor(batch);
    final Color c = getColor();
    // Alpha is multiplied by parentAlpha so that fading a parent group fades the text too; for
    // example, actor alpha 0.5 inside a group at 0.5 draws at 0.25.
    batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
    Fonts.draw(batch, text, getX(), getY(), textHeight);
    GraphicsUtils.popColor(batch);
  }
}
