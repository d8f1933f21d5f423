/*
 * Shows the main menu as a list of seven section titles, read from string resources, and sends
 * each tapped row to a numbered destination through Utils.redirigir. onCreate fills the section
 * list before building the MenuAdapter over it. onDestroy detaches the adapter before the
 * superclass teardown runs.
 */
package com.gallemex.tedxsantantoni.actividad.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.gallemex.tedxsantantoni.R;
import com.gallemex.tedxsantantoni.Utils;
import com.gallemex.tedxsantantoni.actividad.AbstractListActivity;
import com.gallemex.tedxsantantoni.adapter.menu.MenuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Actividad para mostrar el Menú principal
 */
public class MenuActivity extends AbstractListActivity {

    private MenuAdapter adapter;
    /**
     * This initial list is discarded, because cargarSecciones assigns a new list before the
     * adapter is built.
     */
    private List<String> secciones = new ArrayList<String>();

    @Override
    protected int obtenerVista() {
        return R.layout.menu;
    }

    @Override
    protected int obtenerIdDeLaCabecera() {
        return R.layout.cabecera_sin_menu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the adapter is created. cargarSecciones replaces the list object,
        // so an adapter built earlier would keep the old, empty list.
        this.cargarSecciones();

        adapter = new MenuAdapter(MenuActivity.this, R.layout.menu_fila, secciones);
        setListAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        setListAdapter(null);
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView lista, View vista, int posicion, long id) {
        super.onListItemClick(lista, vista, posicion, id);

        // Cada sección redirige a su destino, numerados desde 1
        switch (posicion) {
            case 0:
                Utils.redirigir(this, 1);
                break;
            case 1:
                Utils.redirigir(this, 2);
                break;
            case 2:
                Utils.redirigir(this, 3);
                break;
            case 3:
                Utils.redirigir(this, 4);
                break;
            case 4:
                Utils.redirigir(this, 5);
                break;
            case 5:
                Utils.redirigir(this, 6);
                break;
            case 6:
                Utils.redirigir(this, 7);
                break;
        }
    }

    private void cargarSecciones() {
        secciones = new ArrayList<String>();

        // The order of these additions sets the row positions that onListItemClick maps to
        // destinations.
        secciones.add(getResources().getString(R.string.menu_en_directo));
        secciones.add(getResources().getString(R.string.menu_el_evento));
        secciones.add(getResources().getString(R.string.menu_programa));
        secciones.add(getResources().getString(R.string.menu_ponentes));
        secciones.add(getResources().getString(R.string.menu_blog));
        secciones.add(getResources().getString(R.string.menu_sobre_nosotros));
        secciones.add(getResources().getString(R.string.menu_reflejo_de_ti));
    }
}
