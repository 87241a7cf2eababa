package com.brirador.base;

import com.brirador.message.UserDefinedFields;
import com.brirador.utils.DestinationStrategyCC;

import java.util.HashMap;

/** Stand-in for the host platform: the order fields a wave is sent with, routing per listing (0 listed, 1 OTC, 2 foreign), algorithm options and user-defined fields by int tag. */
public class OrderData {

    private static final int LISTINGS = 3;

    private HashMap algorithmOptions;
    private String timeInForce;
    private String execInstruction;
    private String rule80A;
    private String exDestination;
    private String handInst;
    private String text;
    private double discretionDistance;
    private double minQuantity;
    private double displayQuantity;
    private final int[] destinationOption = new int[LISTINGS];
    private final String[] destinationName = { "", "", "" };
    private final DestinationStrategyCC[] destinationStrategy = new DestinationStrategyCC[LISTINGS];
    private final UserDefinedFields userDefinedFields = new UserDefinedFields();

    /** A destination or comp id counts as paper when its name starts with "PAPER" (any case). */
    public static boolean isPaper(String destination) {
        return destination != null && destination.trim().toUpperCase().startsWith("PAPER");
    }

    public HashMap getAlgorithmOptions() {
        return algorithmOptions;
    }

    public void setAlgorithmOptions(HashMap algorithmOptions) {
        this.algorithmOptions = algorithmOptions;
    }

    public String getTimeInForce() {
        return timeInForce;
    }

    public void setTimeInForce(String timeInForce) {
        this.timeInForce = timeInForce;
    }

    public String getExecInstruction() {
        return execInstruction;
    }

    public void setExecInstruction(String execInstruction) {
        this.execInstruction = execInstruction;
    }

    public String getRule80A() {
        return rule80A;
    }

    public void setRule80A(String rule80A) {
        this.rule80A = rule80A;
    }

    public String getExDestination() {
        return exDestination;
    }

    public void setExDestination(String exDestination) {
        this.exDestination = exDestination;
    }

    public String getHandInst() {
        return handInst;
    }

    public void setHandInst(String handInst) {
        this.handInst = handInst;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public double getDiscretionDistance() {
        return discretionDistance;
    }

    public void setDiscretionDistance(double discretionDistance) {
        this.discretionDistance = discretionDistance;
    }

    public double getMinQuantity() {
        return minQuantity;
    }

    public void setMinQuantity(double minQuantity) {
        this.minQuantity = minQuantity;
    }

    public double getDisplayQuantity() {
        return displayQuantity;
    }

    public void setDisplayQuantity(double displayQuantity) {
        this.displayQuantity = displayQuantity;
    }

    public int getDestinationOption(int listing) {
        return destinationOption[listing];
    }

    public void setDestinationOption(int option, int listing) {
        destinationOption[listing] = option;
    }

    public String getDestinationName(int listing) {
        return destinationName[listing];
    }

    public void setDestinationName(String name, int listing) {
        destinationName[listing] = name;
    }

    public DestinationStrategyCC getDestinationStrategy(int listing) {
        return destinationStrategy[listing];
    }

    public void setDestinationStrategy(DestinationStrategyCC strategy, int listing) {
        destinationStrategy[listing] = strategy;
    }

    public String getUserDefinedField(int tag) {
        return userDefinedFields.getField(tag);
    }

    /** Sets a user-defined field; a null value removes it. */
    public void setUserDefinedField(int tag, String value) {
        userDefinedFields.setField(tag, value);
    }

    public UserDefinedFields getUserDefinedFields() {
        return userDefinedFields;
    }
}
