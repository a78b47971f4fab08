/*
 * Opens a film list for one category when its row is tapped, choosing the target screen and its
 * parameters from the owning adapter's state. When the adapter's state equals
 * Constants.ESTADO_INACTIVO, ListadoPeliculasAct opens with either the advanced search object or
 * the check and con filters. Otherwise ListadoPeliculasLocalAct opens with the con filter only.
 * Each of the three paths sets a slide-to-right transition on the navigator before calling
 * showActivity, so that transition applies to the launch that follows.
 */
package com.braratra.subti.adapter;

import android.view.View;

import com.braratra.subti.bo.TituloCategoriaBO;
import com.braratra.subti.views.ListadoPeliculasAct;
import com.braratra.subti.views.ListadoPeliculasLocalAct;

import es.braratra.controller.TransitionType;
import es.braratra.util.Constants;

import java.util.HashMap;
import java.util.Map;

final class CategoryClickListener implements View.OnClickListener {
    final CategoryListAdapter owner;

    /**
     * Category of the tapped row; its type object supplies the id, and the type object itself goes
     * into the filters along with the title count.
     */
    private final TituloCategoriaBO category;

    CategoryClickListener(CategoryListAdapter owner, final TituloCategoriaBO category) {
        this.owner = owner;
        this.category = category;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.state == Constants.ESTADO_INACTIVO) {
            if (this.owner.advancedSearch != null) {
                final HashMap<String, Object> filters = new HashMap<String, Object>();
                // An advanced search replaces the check and con filters, while the tipo, max_item
                // and categoria_bo keys are sent either way.
                filters.put("busqueda_avanzada", this.owner.advancedSearch);
                filters.put("tipo", this.category.getTipotitulo().getIdCategoria());
                filters.put("max_item", this.category.getNumTitulos());
                filters.put("categoria_bo", this.category.getTipotitulo());
                this.owner.navigator.setTransition(TransitionType.slideToRight);
                this.owner.navigator.showActivity(this.owner.activity, filters, ListadoPeliculasAct.class);
            } else {
                final HashMap<String, Object> filters = new HashMap<String, Object>();
                filters.put("check", this.owner.checkFilter);
                filters.put("con", this.owner.conFilter);
                filters.put("tipo", this.category.getTipotitulo().getIdCategoria());
                filters.put("max_item", this.category.getNumTitulos());
                filters.put("categoria_bo", this.category.getTipotitulo());
                this.owner.navigator.setTransition(TransitionType.slideToRight);
                this.owner.navigator.showActivity(this.owner.activity, filters, ListadoPeliculasAct.class);
            }

        } else {
            // The local list gets no tipo key, only the title count, the type object and the con
            // filter.
            final Map<String, Object> filters = new HashMap<String, Object>();
            filters.put("max_item", this.category.getNumTitulos());
            filters.put("categoria_bo", this.category.getTipotitulo());
            filters.put("con", this.owner.conFilter);
            this.owner.navigator.setTransition(TransitionType.slideToRight);
            this.owner.navigator.showActivity(this.owner.activity, filters, ListadoPeliculasLocalAct.class);
        }
    }

}
