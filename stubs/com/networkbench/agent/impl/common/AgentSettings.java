package com.networkbench.agent.impl.common;

/** Stand-in for an internal of the Tingyun (NetworkBench) APM agent: the agent's settings handed to a gesture listener; this stand-in has none to give. */
public class AgentSettings {
}
