;; Stand-in for reitit.ring (not served by Maven Central or Debian): a router over nested route
;; data such as ["/projects/{project-id}" {:middleware [...]} ["/quality" {:get {:handler f}}]].
;; Route data merges from the outside in (:middleware vectors concatenate, :parameters maps merge), and a matched handler
;; gets :path-params and :parameters {:path :query :body} on its request; a method that the path
;; lacks is a 405, and an unknown path goes to the default handler.
(ns reitit.ring
  (:require [clojure.string :as str]
            [spec-tools.spec :as spec]))

(def ^:private request-methods #{:get :head :post :put :patch :delete :options})

(defn- merge-data [outer inner]
  (merge-with (fn [a b] (cond (and (vector? a) (vector? b)) (into a b) (and (map? a) (map? b)) (merge a b) :else b)) outer inner))

(defn- flatten-routes [prefix data routes]
  (if (string? (first routes))
    (let [[path & more] routes
          [data* children] (if (map? (first more)) [(merge-data data (first more)) (rest more)] [data more])
          path (str prefix path)]
      (if (seq children)
        (mapcat #(flatten-routes path data* %) children)
        [[path data*]]))
    (mapcat #(flatten-routes prefix data %) (remove nil? routes))))

(defn- matcher [path]
  (let [names (map (comp keyword second) (re-seq #"\{([^}]+)\}" path))
        regex (re-pattern (str "^" (str/replace path #"\{[^}]+\}" "([^/]+)") "$"))]
    (fn [uri]
      (when-let [m (re-matches regex uri)]
        (zipmap names (map #(java.net.URLDecoder/decode ^String % "UTF-8") (if (string? m) [] (rest m))))))))

(defn router
  ([routes] (router routes nil))
  ([routes {:keys [data]}]
   (mapv (fn [[path route-data]] [(matcher path) route-data])
         (flatten-routes "" (or data {}) routes))))

;; Malli-form parameters ({:k :int} or [:map [:k {:optional true} :int] ...]) are coerced, and a
;; missing required key or a value not of its type is a 400.
(def ^:private malli-types {:int spec/int? :double spec/number? :boolean spec/boolean? :string spec/string?})

(defn- coerce-by [specs values]
  (cond
    (map? specs)
    (reduce-kv (fn [m k sp] (cond-> m (contains? m k) (update k #(spec/coerce (malli-types sp sp) %)))) values specs)

    (and (vector? specs) (= :map (first specs)))
    (reduce (fn [m [k & more]]
              (let [t (last more) pred (malli-types (if (vector? t) (first t) t))
                    v (some->> (get m k) (spec/coerce pred))]
                (cond (not (contains? m k)) (if (:optional (first more)) m (throw (ex-info (str "Missing parameter " (name k)) {:status 400})))
                      (or (nil? pred) (pred v)) (assoc m k v)
                      :else (throw (ex-info (str "Invalid parameter " (name k)) {:status 400})))))
            values (rest specs))

    :else values))

(defn- ->middleware [m]
  (cond (fn? m) m
        (vector? m) (fn [h] (apply (first m) h (rest m)))
        (map? m) (:wrap m)))

(defn ring-handler
  ([router] (ring-handler router (constantly {:status 404 :body {:message "Not found"}})))
  ([router default-handler]
   (fn [request]
     (if-let [[path-params data] (some (fn [[match data]] (some-> (match (:uri request)) (vector data))) router)]
       (if-let [method-data (get data (:request-method request))]
         (let [data (merge-data (apply dissoc data request-methods) method-data)
               handler (reduce (fn [h m] ((->middleware m) h)) (:handler data) (reverse (:middleware data)))
               parameters (:parameters data)]
           (handler (assoc request
                           :path-params path-params
                           :parameters {:path (coerce-by (:path parameters) path-params)
                                        :query (coerce-by (:query parameters)
                                                          (update-keys (:query-params request) keyword))
                                        :body (:body-params request)})))
         {:status 405 :body {:message "Method not allowed"}})
       (default-handler request)))))
