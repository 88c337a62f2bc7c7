;; Looks up the components of the system map that the start builds.
(ns ixravan.features.components.core)

(defn find-component [system k]
  (get system k))
