// Stand-in for libGDX's SpriteBatch (engine/renderer not rebuilt).
package com.badlogic.gdx.graphics.g2d;

public class SpriteBatch {
}
