/*
 * A LinearLayout that inflates a layout containing a ListView, fills that list with options read
 * from an XML resource and reports taps by option id. The calls must follow an order:
 * fijarElRecursoDelMenu and fijarLosRecursosDeCadaOpcionDelMenu store resource ids,
 * inicializarLaVista inflates the layout and wires the click listener, and
 * setXMLDesdeElQueCargarLasOpcionesDelMenu then loads the options. Every tap hides the list
 * whether or not a handler is set. Whether the list is visible survives saved state through
 * EstadoDelMenu.
 */
package com.gallemex.framework.componente;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gallemex.framework.adapter.menu.AdapterDelMenu;
import com.gallemex.framework.menu.EstadoDelMenu;
import com.gallemex.framework.menu.iOpcionDelMenuClick;
import com.gallemex.framework.modelo.OpcionDelMenu;
import com.gallemex.framework.xml.menu.LectorDelXMLDelMenu;

import java.util.List;

public class Menu extends LinearLayout {

	private int recursoDelMenu;
	private int idDeLaListaDondeMostrarLasOpciones;
	private int recursoDeCadaOpcionDelMenu;
	private int idDelCampoDondePonerElTextoDeCadaOpcion;
	private iOpcionDelMenuClick gestorDelMenu;
	private ListView vistaDelMenu;
	/**
	 * Options loaded by this menu; its click handler reads them.
	 */
	private List<OpcionDelMenu> opcionesDelMenu;

	public Menu(Context context) {
		super(context);
	}
	
	public Menu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only stores the ids; they must be set before inicializarLaVista, which inflates and searches
	 * with them.
	 */
	public void fijarElRecursoDelMenu(int recursoDelMenu, int idDeLaListaDondeMostrarLasOpciones) {
		this.recursoDelMenu = recursoDelMenu;
		this.idDeLaListaDondeMostrarLasOpciones = idDeLaListaDondeMostrarLasOpciones;
	}
	
	/**
	 * These ids are read only when the adapter is built, so they must be set before the options
	 * are loaded.
	 */
	public void fijarLosRecursosDeCadaOpcionDelMenu(int recurso, int idDelCampoDondePonerElTexto) {
		this.recursoDeCadaOpcionDelMenu = recurso;
		this.idDelCampoDondePonerElTextoDeCadaOpcion = idDelCampoDondePonerElTexto;
	}
	
    /**
     * Inflating with attachToRoot true adds the layout to this Menu and returns the Menu itself,
     * so findViewById searches the whole inflated tree. Until this runs vistaDelMenu is null, and
     * the show, hide, toggle and state methods dereference it.
     */
    public void inicializarLaVista() { 
    	View menu = LayoutInflater.from(getContext()).inflate(recursoDelMenu, this, true);
    	vistaDelMenu = (ListView) menu.findViewById(idDeLaListaDondeMostrarLasOpciones);
    	vistaDelMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> padre, View vista, int posicion, long id) {
				// The position indexes opcionesDelMenu directly, which matches the rows because
				// the adapter wraps that same list.
				if(gestorDelMenu != null)
					gestorDelMenu.respuestaAlHacerClickEnUnaOpcionDelMenu(opcionesDelMenu.get(posicion).getId());
				ocultarElMenu();
			}
		});
	}

	public void fijarElGestorDelMenu(iOpcionDelMenuClick gestor) {
		this.gestorDelMenu = gestor;
	}
	
	/**
	 * Needs inicializarLaVista to have run first, because the adapter is set on vistaDelMenu.
	 */
	public void setXMLDesdeElQueCargarLasOpcionesDelMenu(int recursoDelXML) {
    	LectorDelXMLDelMenu lector = new LectorDelXMLDelMenu(getContext(), recursoDelXML);
    	opcionesDelMenu = lector.obtenerLasOpcionesDelMenu();
    	// With a null or empty result no adapter is set, yet the list has already been replaced.
    	if(opcionesDelMenu != null && !opcionesDelMenu.isEmpty())
        	vistaDelMenu.setAdapter(new AdapterDelMenu(getContext(), recursoDeCadaOpcionDelMenu, idDelCampoDondePonerElTextoDeCadaOpcion, opcionesDelMenu));
    }

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The cast assumes the state came from this class's onSaveInstanceState; the wrapped state
		// goes back to the superclass first.
		EstadoDelMenu estadoGuardado = (EstadoDelMenu) state;
		super.onRestoreInstanceState(estadoGuardado.getSuperState());
        if(estadoGuardado.elMenuEstaVisible())
        	mostrarElMenu();
        else
            ocultarElMenu();
	}
	
	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
	    EstadoDelMenu ss = new EstadoDelMenu(superState);
	    // Only VISIBLE counts as visible, so an INVISIBLE list is saved as hidden and comes back
	    // as GONE.
	    ss.fijarSiElMenuEstaVisible(isMenuVisible());
	    return ss;
	}

	public void mostrarElMenu() {
		this.vistaDelMenu.setVisibility(View.VISIBLE);
	}
	
	public void ocultarElMenu() {
        this.vistaDelMenu.setVisibility(View.GONE);
	}
	
	/**
	 * GONE switches to shown; VISIBLE or INVISIBLE switches to GONE.
	 */
	public void moverElMenu() {
        if(vistaDelMenu.getVisibility() == View.GONE)
            mostrarElMenu();
        else
            ocultarElMenu();
	}
	
	private boolean isMenuVisible() {
		return vistaDelMenu.getVisibility() == View.VISIBLE;
	}

}
