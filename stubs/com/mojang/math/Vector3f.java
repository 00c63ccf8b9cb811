// Stand-in for the game.
package com.mojang.math;

public record Vector3f(float x, float y, float z) {
}
