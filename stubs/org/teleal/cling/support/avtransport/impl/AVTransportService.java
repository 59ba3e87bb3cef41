// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
// The AVTransport service: each action of a control point is handed to the state machine of the
// addressed instance (only instance 0 exists), whose current state answers with the next state.
package org.teleal.cling.support.avtransport.impl;

import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.avtransport.AVTransportException;
import org.teleal.cling.support.avtransport.impl.state.AbstractState;
import org.teleal.cling.support.lastchange.LastChange;
import org.teleal.cling.support.model.AVTransport;
import org.teleal.cling.support.model.MediaInfo;
import org.teleal.cling.support.model.PositionInfo;
import org.teleal.cling.support.model.SeekMode;
import org.teleal.cling.support.model.TransportInfo;
import org.teleal.common.statemachine.States;

import java.lang.reflect.Constructor;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Cling's AVTransportService, which extends AbstractAVTransportService and is exposed as a
 * UPnP service through annotations, this stub is a plain class with only the actions shown here;
 * it has no getCurrentTransportActions or setNextAVTransportURI, for example.
 */
public class AVTransportService<T extends AVTransport> {
    private final Class<? extends AVTransportStateMachine> mStateMachineDefinition;
    private final Class<? extends AbstractState> mInitialState;
    private final Class<? extends AVTransport> mTransportClass;
    private final LastChange mLastChange = new LastChange();
    private final Map<UnsignedIntegerFourBytes, Machine> mMachines = new HashMap<>();

    private interface Action {
        Class<? extends AbstractState> on(AbstractState state);
    }

    @SuppressWarnings("unchecked")
    public AVTransportService(Class<? extends AVTransportStateMachine> stateMachineDefinition,
                              Class<? extends AbstractState> initialState) {
        this(stateMachineDefinition, initialState, (Class<T>) (Class<?>) AVTransport.class);
    }

    public AVTransportService(Class<? extends AVTransportStateMachine> stateMachineDefinition,
                              Class<? extends AbstractState> initialState, Class<T> transportClass) {
        mStateMachineDefinition = stateMachineDefinition;
        mInitialState = initialState;
        mTransportClass = transportClass;
    }

    public LastChange getLastChange() {
        return mLastChange;
    }

    public void setAVTransportURI(UnsignedIntegerFourBytes instanceId, String currentURI, String currentURIMetaData)
            throws AVTransportException {
        final URI uri;
        try {
            uri = new URI(currentURI);
        } catch (Exception e) {
            throw new AVTransportException(AVTransportException.INVALID_ARGS, "CurrentURI can not be null or malformed");
        }
        final String metaData = currentURIMetaData;
        machine(instanceId).fire(new Action() {
            @Override
            public Class<? extends AbstractState> on(AbstractState state) {
                return state.setTransportURI(uri, metaData);
            }
        });
    }

    public void play(UnsignedIntegerFourBytes instanceId, final String speed) throws AVTransportException {
        machine(instanceId).fire(new Action() {
            @Override
            public Class<? extends AbstractState> on(AbstractState state) {
                return state.play(speed);
            }
        });
    }

    public void pause(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
        machine(instanceId).fire(new Action() {
            @Override
            public Class<? extends AbstractState> on(AbstractState state) {
                return state.pause();
            }
        });
    }

    public void stop(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
        machine(instanceId).fire(new Action() {
            @Override
            public Class<? extends AbstractState> on(AbstractState state) {
                return state.stop();
            }
        });
    }

    public void seek(UnsignedIntegerFourBytes instanceId, String unit, final String target) throws AVTransportException {
        final SeekMode mode;
        try {
            mode = SeekMode.valueOrExceptionOf(unit);
        } catch (IllegalArgumentException e) {
            throw new AVTransportException(AVTransportException.INVALID_ARGS, "Unsupported seek mode: " + unit);
        }
        machine(instanceId).fire(new Action() {
            @Override
            public Class<? extends AbstractState> on(AbstractState state) {
                return state.seek(mode, target);
            }
        });
    }

    public void next(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
        machine(instanceId).fire(new Action() {
            @Override
            public Class<? extends AbstractState> on(AbstractState state) {
                return state.next();
            }
        });
    }

    public void previous(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
        machine(instanceId).fire(new Action() {
            @Override
            public Class<? extends AbstractState> on(AbstractState state) {
                return state.previous();
            }
        });
    }

    public MediaInfo getMediaInfo(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
        return machine(instanceId).transport.getMediaInfo();
    }

    public PositionInfo getPositionInfo(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
        return machine(instanceId).transport.getPositionInfo();
    }

    public TransportInfo getTransportInfo(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
        return machine(instanceId).transport.getTransportInfo();
    }

    private synchronized Machine machine(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
        Machine m = mMachines.get(instanceId);
        if (m == null) {
            if (instanceId == null || instanceId.getValue() != 0L) {
                throw new AVTransportException(AVTransportException.INVALID_INSTANCE_ID, "Invalid instance id: " + instanceId);
            }
            m = new Machine(instanceId);
            mMachines.put(instanceId, m);
        }
        return m;
    }

    /** One instance's transport and current state. */
    private final class Machine {
        final AVTransport transport;
        final List<Class<?>> states;
        AbstractState current;

        Machine(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
            States declared = mStateMachineDefinition.getAnnotation(States.class);
            states = declared == null ? Arrays.<Class<?>>asList(mInitialState) : Arrays.asList(declared.value());
            try {
                transport = mTransportClass.getConstructor(UnsignedIntegerFourBytes.class, LastChange.class)
                        .newInstance(instanceId, mLastChange);
            } catch (Exception e) {
                throw new AVTransportException(AVTransportException.INVALID_INSTANCE_ID, "Cannot create transport: " + e);
            }
            current = create(mInitialState);
            current.onEntry();
        }

        synchronized void fire(Action action) throws AVTransportException {
            Class<? extends AbstractState> next;
            try {
                next = action.on(current);
            } catch (UnsupportedOperationException e) {
                throw new AVTransportException(AVTransportException.TRANSITION_NOT_AVAILABLE,
                        "Transition not available in " + current.getClass().getSimpleName() + ": " + e.getMessage());
            }
            if (next == null || next == current.getClass()) {
                return;
            }
            AbstractState state = create(next);
            current.onExit();
            current = state;
            current.onEntry();
        }

        private AbstractState create(Class<? extends AbstractState> stateClass) throws AVTransportException {
            if (!states.contains(stateClass)) {
                throw new AVTransportException(AVTransportException.TRANSITION_NOT_AVAILABLE,
                        stateClass.getName() + " is not a state of " + mStateMachineDefinition.getName());
            }
            try {
                for (Constructor<?> c : stateClass.getConstructors()) {
                    Class<?>[] p = c.getParameterTypes();
                    if (p.length == 1 && p[0].isInstance(transport)) {
                        return (AbstractState) c.newInstance(transport);
                    }
                }
            } catch (Exception e) {
                throw new AVTransportException(AVTransportException.TRANSITION_NOT_AVAILABLE, "Cannot enter " + stateClass + ": " + e);
            }
            throw new AVTransportException(AVTransportException.TRANSITION_NOT_AVAILABLE, "No constructor (transport) in " + stateClass);
        }
    }
}
