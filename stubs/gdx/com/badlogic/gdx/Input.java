// Stand-in for libGDX's Input (engine/renderer not rebuilt).
package com.badlogic.gdx;

public class Input {
	private InputProcessor processor;

	public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
	public InputProcessor getInputProcessor() { return processor; }
}
