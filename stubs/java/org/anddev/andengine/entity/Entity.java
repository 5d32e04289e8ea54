// Plain stand-in for the AndEngine (GLES1) API used by this project: a node with position, scale, rotation, colour, visibility and children.
package org.anddev.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.anddev.andengine.entity.modifier.IEntityModifier;

/**
 * Position is the top-left corner in the parent's coordinates. Scale and rotation (degrees,
 * clockwise on screen) turn around the entity's centre, which is (0,0) for an entity without size.
 * Nothing is drawn: the fields only say what would be shown.
 */
public class Entity {
	protected float mX;
	protected float mY;
	protected float mScaleX = 1;
	protected float mScaleY = 1;
	protected float mRotation;
	protected float mRed = 1;
	protected float mAlpha = 1;
	protected boolean mVisible = true;

	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

	public Entity() {
	}

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public void setScale(final float pScale) {
		mScaleX = pScale;
		mScaleY = pScale;
	}

	public void setScale(final float pScaleX, final float pScaleY) {
		mScaleX = pScaleX;
		mScaleY = pScaleY;
	}

	public void setRotation(final float pRotation) {
		mRotation = pRotation;
	}

	public float getRed() {
		return mRed;
	}

	public float getAlpha() {
		return mAlpha;
	}

	/** Only red is kept: nothing reads green or blue. */
	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
	}

	public void setAlpha(final float pAlpha) {
		mAlpha = pAlpha;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	/** The centre that scale and rotation turn around, in local coordinates. */
	public float getCenterX() {
		return 0;
	}

	public float getCenterY() {
		return 0;
	}

	// ---- children

	public Entity getParent() {
		return mParent;
	}

	public void attachChild(final Entity pEntity) {
		if (pEntity.mParent != null) {
			throw new IllegalStateException("the entity already has a parent");
		}
		mChildren.add(pEntity);
		pEntity.mParent = this;
	}

	public boolean detachChild(final Entity pEntity) {
		if (mChildren.remove(pEntity)) {
			pEntity.mParent = null;
			return true;
		}
		return false;
	}

	public void detachChildren() {
		for (final Entity child : mChildren) {
			child.mParent = null;
		}
		mChildren.clear();
	}

	/** The children in the order attached (drawing order); read-only. */
	public List<Entity> getChildren() {
		return Collections.unmodifiableList(mChildren);
	}

	// ---- modifiers and update

	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	/** Runs this entity's modifiers (finished ones are dropped), then updates the children. */
	public void onUpdate(final float pSecondsElapsed) {
		if (!mEntityModifiers.isEmpty()) {
			for (final IEntityModifier modifier : new ArrayList<IEntityModifier>(mEntityModifiers)) {
				if (mEntityModifiers.contains(modifier)) {
					modifier.onUpdate(pSecondsElapsed, this);
					if (modifier.isFinished()) {
						mEntityModifiers.remove(modifier);
					}
				}
			}
		}
		if (!mChildren.isEmpty()) {
			for (final Entity child : new ArrayList<Entity>(mChildren)) {
				child.onUpdate(pSecondsElapsed);
			}
		}
	}

	// ---- coordinates

	/** A point in this entity's local coordinates, in the coordinates of the root (the scene). */
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		final float centerX = getCenterX();
		final float centerY = getCenterY();
		final float dx = (pX - centerX) * mScaleX;
		final float dy = (pY - centerY) * mScaleY;
		final double radians = Math.toRadians(mRotation);
		final float cos = (float) Math.cos(radians);
		final float sin = (float) Math.sin(radians);
		final float parentX = mX + centerX + dx * cos - dy * sin;
		final float parentY = mY + centerY + dx * sin + dy * cos;
		if (mParent == null) {
			return new float[] { parentX, parentY };
		}
		return mParent.convertLocalToSceneCoordinates(parentX, parentY);
	}

	/** A point in the root's (the scene's) coordinates, in this entity's local coordinates. */
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		float parentX = pX;
		float parentY = pY;
		if (mParent != null) {
			final float[] parentLocal = mParent.convertSceneToLocalCoordinates(pX, pY);
			parentX = parentLocal[0];
			parentY = parentLocal[1];
		}
		final float centerX = getCenterX();
		final float centerY = getCenterY();
		final float dx = parentX - mX - centerX;
		final float dy = parentY - mY - centerY;
		final double radians = Math.toRadians(mRotation);
		final float cos = (float) Math.cos(radians);
		final float sin = (float) Math.sin(radians);
		final float unrotatedX = dx * cos + dy * sin;
		final float unrotatedY = -dx * sin + dy * cos;
		final float localX = centerX + (mScaleX != 0 ? unrotatedX / mScaleX : 0);
		final float localY = centerY + (mScaleY != 0 ? unrotatedY / mScaleY : 0);
		return new float[] { localX, localY };
	}
}
