package com.brinevan.logistics.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Face detection / verification reply.
 */
@SuppressWarnings("serial")
public class FaceTestData extends BaseData {

	private String errno;
	private String face_num;
	private int[] face_rect;
	private float[] face_prob;
	private float[] iris;
	private float[] pose;
	private float confidence;
	private float[] rectA;
	private float[] rectB;
	private float[] thresholds;

	public String getErrno() {
		return errno;
	}

	public void setErrno(String errno) {
		this.errno = errno;
	}

	public String getFace_num() {
		return face_num;
	}

	public void setFace_num(String face_num) {
		this.face_num = face_num;
	}

	public int[] getFace_rect() {
		return face_rect;
	}

	public void setFace_rect(int[] face_rect) {
		this.face_rect = face_rect;
	}

	public float[] getFace_prob() {
		return face_prob;
	}

	public void setFace_prob(float[] face_prob) {
		this.face_prob = face_prob;
	}

	public float[] getIris() {
		return iris;
	}

	public void setIris(float[] iris) {
		this.iris = iris;
	}

	public float[] getPose() {
		return pose;
	}

	public void setPose(float[] pose) {
		this.pose = pose;
	}

	public float getConfidence() {
		return confidence;
	}

	public void setConfidence(float confidence) {
		this.confidence = confidence;
	}

	public float[] getRectA() {
		return rectA;
	}

	public void setRectA(float[] rectA) {
		this.rectA = rectA;
	}

	public float[] getRectB() {
		return rectB;
	}

	public void setRectB(float[] rectB) {
		this.rectB = rectB;
	}

	public float[] getThresholds() {
		return thresholds;
	}

	public void setThresholds(float[] thresholds) {
		this.thresholds = thresholds;
	}
}
