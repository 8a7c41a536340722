/*
 * Message subtype that carries a TrackerGraphModel, set either directly or by parsing JSON with
 * Gson.
 */
package com.ellator.messenger2.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ellator.progress.model.TrackerGraphModel;

@SuppressWarnings("unused")
public class MessageGraph extends Message {
    private TrackerGraphModel graphModel;

    /**
     * Builds a new Gson on each call and replaces any earlier model. A null string gives a null
     * model.
     */
    public void setTrackerGraphModel(String serializedModel) {
        Gson gson = new GsonBuilder().create();
        graphModel = gson.fromJson(serializedModel, TrackerGraphModel.class);
    }

    public void setGraphModel(TrackerGraphModel model) {
        this.graphModel = model;
    }

    public TrackerGraphModel getGraphModel() {
        return graphModel;
    }
}
